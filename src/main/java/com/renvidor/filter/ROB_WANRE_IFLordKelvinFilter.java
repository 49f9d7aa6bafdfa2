/*
 * Warms each pixel: red scaled up, blue down, then red and green lifted; grey 0.5 becomes 0.68,
 * 0.54, 0.35.
 */
package com.renvidor.filter;

import android.content.Context;

/** Hot orange cast. */
public class ROB_WANRE_IFLordKelvinFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFLordKelvinFilter(Context context) {
		super("c = c * vec3(1.2, 1.0, 0.7) + vec3(0.08, 0.04, 0.0);");
	}
}
