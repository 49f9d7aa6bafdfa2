package com.renvidor.filter;

import android.content.Context;

/** High contrast, warm, with a strong vignette. */
public class ROB_WANRE_IFHefeFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFHefeFilter(Context context) {
		super("c = smoothstep(0.0, 1.0, c) * vec3(1.1, 1.0, 0.85) * (1.0 - d * 1.2);");
	}
}
