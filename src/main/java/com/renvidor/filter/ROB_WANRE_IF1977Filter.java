package com.renvidor.filter;

import android.content.Context;

/** Faded rose: lifted blacks with a pink-red cast. */
public class ROB_WANRE_IF1977Filter extends ROB_WANRE_IFFilter {

	public ROB_WANRE_IF1977Filter(Context context) {
		super("c = 0.12 + c * vec3(0.95, 0.8, 0.82);");
	}
}
