package com.renvidor.filter;

import android.content.Context;

/** Cool and bright: a blue cast and a light vignette. */
public class ROB_WANRE_IFHudsonFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFHudsonFilter(Context context) {
		super("c = pow(c, vec3(0.9)) * vec3(0.9, 1.0, 1.15) * (1.0 - d * 0.8);");
	}
}
