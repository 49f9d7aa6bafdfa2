/*
 * Blends each pixel 15% toward a warm cream, then scales it by 1.05 at the centre, falling to 0.85
 * in the corners where d is 0.5.
 */
package com.renvidor.filter;

import android.content.Context;

/** Soft warm glow, lower contrast. */
public class ROB_WANRE_IFRiseFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFRiseFilter(Context context) {
		super("c = mix(c, vec3(1.0, 0.9, 0.75), 0.15) * (1.05 - d * 0.4);");
	}
}
