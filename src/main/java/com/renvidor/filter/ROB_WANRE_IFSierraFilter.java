package com.renvidor.filter;

import android.content.Context;

/** Faded and dusty: less saturation, lifted yellowish blacks. */
public class ROB_WANRE_IFSierraFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFSierraFilter(Context context) {
		super("c = mix(vec3(l), c, 0.75) * 0.8 + vec3(0.15, 0.13, 0.08);");
	}
}
