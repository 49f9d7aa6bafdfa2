/*
 * Keeps 85% of each pixel's saturation, tints it warm and lifts every channel by 0.04 to fade it.
 */
package com.renvidor.filter;

import android.content.Context;

/** Warm and slightly faded. */
public class ROB_WANRE_IFValenciaFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFValenciaFilter(Context context) {
		super("c = mix(vec3(l), c, 0.85) * vec3(1.08, 0.99, 0.88) + 0.04;");
	}
}
