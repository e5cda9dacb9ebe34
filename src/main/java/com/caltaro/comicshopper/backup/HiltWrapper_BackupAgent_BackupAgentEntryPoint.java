/*
 * Extends BackupAgent's entry point interface, tagged with BackupAgent as its originating class.
 */
package com.caltaro.comicshopper.backup;

import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = BackupAgent.class
)
public interface HiltWrapper_BackupAgent_BackupAgentEntryPoint extends BackupAgent.BackupAgentEntryPoint {
}
