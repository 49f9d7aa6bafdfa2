package com.renvidor.filter;

import android.content.Context;

/** Saturated and contrasty, with dark corners. */
public class ROB_WANRE_IFLomoFilter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IFLomoFilter(Context context) {
		super("c = smoothstep(0.0, 1.0, mix(vec3(l), c, 1.4)) * (1.0 - d * 1.8);");
	}
}
