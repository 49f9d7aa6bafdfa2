package com.renvidor.filter;

import android.content.Context;

/** Pastel: mauve shadows and cream highlights. */
public class ROB_WANRE_IFNashvilleFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFNashvilleFilter(Context context) {
		super("c = mix(vec3(0.22, 0.1, 0.3), vec3(1.0, 0.95, 0.8), c);");
	}
}
