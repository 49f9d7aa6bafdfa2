package com.renvidor.filter;

import android.content.Context;

/** Burnt orange: a glowing centre and dark edges. */
public class ROB_WANRE_IFToasterFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFToasterFilter(Context context) {
		super("c = c * vec3(1.15, 0.95, 0.75) + (0.25 - d) * vec3(0.4, 0.2, 0.0);");
	}
}
