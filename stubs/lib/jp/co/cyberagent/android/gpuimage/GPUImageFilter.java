/*
 * Stand-in for GPUImageFilter (jp.co.cyberagent.android.gpuimage): it only holds the shader
 * sources, which the OpenGL renderer would compile; the GPUImage stand-in draws nothing with them.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

	public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "  gl_Position = position;\n"
			+ "  textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}";

	final String vertexShader, fragmentShader;

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}
}
