/*
 * On each intent, reads the token saved under "fcmtoken" in the "fcmprefs" preferences,
 * unregisters it through TokenUnregistrar, deletes the Firebase instance ID, clears the saved
 * value, then asks Firebase for a new token. The token getter and saveToken share that one
 * preference key.
 */
package com.caltaro.comicshopper.fcm

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.caltaro.comicshopper.registration.TokenUnregistrar
import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException
import timber.log.Timber

class DeleteTokenService : IntentService(TAG) {

    private val token: String
        get() {
            val sharedPreferences = application.getSharedPreferences("fcmprefs", Context.MODE_PRIVATE)
            // A missing key yields an empty string, so the token is never null.
            return sharedPreferences.getString("fcmtoken", "") ?: ""
        }

    private fun saveToken(token: String) {
        val sharedPreferences = application.getSharedPreferences("fcmprefs", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            putString("fcmtoken", token)
            // apply() updates the in-memory preferences at once, so the later read of this.token
            // already sees the cleared value.
            apply()
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            val token = this.token
            Timber.d("Token before deletion: $token")
            unregisterToken(token)
            FirebaseInstanceId.getInstance().deleteInstanceId()
            saveToken("")
            Timber.d("Token deleted. Proof: " + this.token)

            Timber.d("Getting new token")
            FirebaseInstanceId.getInstance().getToken()

        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    fun unregisterToken(token: String) {
        TokenUnregistrar(application).unregister(token)
    }

    companion object {
        /**
         * IntentService uses this name for its worker thread.
         */
        private val TAG = DeleteTokenService::class.java.simpleName
    }
}
