/*
 * Reuses LiteExportActivity unchanged, giving the NES build its own activity class.
 */
package com.evromex.nes1;

import com.evromex.framework.base.LiteExportActivity;

public class NesLiteExportActivity extends LiteExportActivity {
	
}
