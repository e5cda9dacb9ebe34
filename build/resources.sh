#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes onto target/aar-classes,
# resources for aapt2) and packages src/main/res with the libraries' resources into the resource apk that
# Robolectric loads. The app's ids are pinned to the committed R.java (aapt2 --stable-ids); aapt2 writes
# the libraries' R classes, and its copy of the app's R is not compiled.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=com.caltaro.comicshopper1
rm -rf $T/aar-classes $T/aar-res $T/flat $T/generated-sources/r $T/main-src
mkdir -p $T/aar-classes $T/aar-res $T/flat $T/generated-sources/r $T/test-classes/com/android/tools
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar-res/$name
  mkdir -p "$d"
  unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/aar-classes
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$pkg" ]; then
    python3 build/aar_fix.py "$d/res"
    aapt2 compile --dir "$d/res" -o $T/flat/$name.zip
    packages+=("$pkg")
  fi
done
# The framework's resource table (Debian's API 29 table lacks what current AndroidX resources refer to).
FW=$T/framework/android-14.apk
if [ ! -f $FW ]; then
  rm -rf $T/framework/x && mkdir -p $T/framework/x
  unzip -q -o $T/framework/android-all-14.jar AndroidManifest.xml resources.arsc -d $T/framework/x
  (cd $T/framework/x && zip -q -0 ../android-14.apk AndroidManifest.xml resources.arsc)
fi
# Pin the app's ids to the committed R.java.
python3 build/stable_ids.py src/main/java/com/caltaro/comicshopper1/R.java $PKG > $T/stable-ids.txt
aapt2 compile --dir src/main/res -o $T/flat/app.zip
libs=()
for f in $T/flat/*.zip; do [ "$f" != $T/flat/app.zip ] && libs+=(-R "$f"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v "^$PKG\$" | paste -sd: -)
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml \
  "${libs[@]}" -R $T/flat/app.zip --auto-add-overlay --no-version-vectors \
  --stable-ids $T/stable-ids.txt --java $T/r-all --extra-packages "$extra"
# The libraries' R classes only: the app's R is the committed one.
(cd $T/r-all && find . -name R.java ! -path "./${PKG//.//}/*" -exec cp --parents {} ../generated-sources/r/ \;)
python3 build/stable_ids.py --check $T/r-all/${PKG//.//}/R.java src/main/java/com/caltaro/comicshopper1/R.java
# Kotlin and javac compile a mirror of src/main/java without the files the pom leaves out.
cp -as "$PWD/src/main/java" $T/main-src
rm -f $T/main-src/com/caltaro/comicshopper/activity3/NavDrawerAdapter.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
# TLS for the list-server stand-in: a self-signed certificate for its host names, and the trust store
# the tests' JVM is given (pom.xml, surefire's argLine).
if [ ! -f $T/tls/trust.p12 ]; then
  mkdir -p $T/tls
  keytool -genkeypair -alias listserver -keyalg RSA -keysize 2048 -validity 3650 -dname CN=list-service.example \
    -ext SAN=dns:list-service.example,dns:api.example,dns:traces.example,dns:img.example \
    -storetype PKCS12 -keystore $T/tls/server.p12 -storepass changeit -keypass changeit
  keytool -exportcert -alias listserver -keystore $T/tls/server.p12 -storepass changeit -file $T/tls/server.cer
  keytool -importcert -noprompt -alias listserver -file $T/tls/server.cer -storetype PKCS12 \
    -keystore $T/tls/trust.p12 -storepass changeit
fi
