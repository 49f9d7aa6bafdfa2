package com.renvidor.filter;

import android.content.Context;

/** Bright and warm, with a soft vignette. */
public class ROB_WANRE_IFAmaroFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFAmaroFilter(Context context) {
		super("c = pow(c, vec3(0.85)) * vec3(1.05, 1.0, 0.95) * (1.0 - d * 0.6);");
	}
}
