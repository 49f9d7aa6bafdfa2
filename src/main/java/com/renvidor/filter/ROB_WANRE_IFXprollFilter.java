package com.renvidor.filter;

import android.content.Context;

/** Cross-processed: hard contrast, yellow highlights, blue shadows, vignette. */
public class ROB_WANRE_IFXprollFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFXprollFilter(Context context) {
		super("c = (smoothstep(0.0, 1.0, c) * vec3(1.05, 1.05, 0.8)"
				+ " + vec3(0.0, 0.0, 0.12) * (1.0 - l)) * (1.0 - d * 1.2);");
	}
}
