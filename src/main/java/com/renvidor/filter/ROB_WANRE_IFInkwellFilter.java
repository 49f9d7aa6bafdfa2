package com.renvidor.filter;

import android.content.Context;

/** Black and white with raised contrast. */
public class ROB_WANRE_IFInkwellFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFInkwellFilter(Context context) {
		super("c = vec3(smoothstep(0.05, 0.95, l));");
	}
}
