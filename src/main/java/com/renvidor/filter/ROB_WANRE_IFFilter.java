package com.renvidor.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Shared base of the ROB_WANRE_IF…Filter looks. Each look is a few GLSL lines that change c, the
 * sampled colour; they may read l (its luminance) and d (squared distance from the centre, 0 to
 * 0.5, for vignettes). The result is clamped to 0..1 and keeps the pixel's alpha.
 */
abstract class ROB_WANRE_IFFilter extends GPUImageFilter {

	ROB_WANRE_IFFilter(String look) {
		super(NO_FILTER_VERTEX_SHADER, "precision mediump float;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "void main() {\n"
				+ "  vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "  vec3 c = t.rgb;\n"
				+ "  float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
				+ "  vec2 p = textureCoordinate - 0.5;\n"
				+ "  float d = dot(p, p);\n"
				+ "  " + look + "\n"
				+ "  gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
				+ "}");
	}
}
