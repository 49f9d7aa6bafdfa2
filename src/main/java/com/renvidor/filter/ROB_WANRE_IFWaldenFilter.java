/*
 * Moves each pixel 18% toward a pale yellow and brightens it by 5%; the base's clamp caps any
 * overshoot.
 */
package com.renvidor.filter;

import android.content.Context;

/** Washed-out yellow, brighter. */
public class ROB_WANRE_IFWaldenFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFWaldenFilter(Context context) {
		super("c = mix(c, vec3(1.0, 0.95, 0.5), 0.18) * 1.05;");
	}
}
