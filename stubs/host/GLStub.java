// Stand-in for an OpenGL ES 1.0 device (not a real GL): a GL10 proxy that draws nothing.
package host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/** glGenTextures hands out increasing ids, glGetIntegerv knows two limits, sprites are counted. */
public final class GLStub {
	/** Quads drawn by glDrawElements (6 indices each); the start resets it per frame. */
	public static int sprites;
	private static int nextTexture = 1;

	private GLStub() {}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glGenTextures":
				for (int i = 0; i < (Integer) args[0]; i++)
					((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
				break;
			case "glGetIntegerv":
				((int[]) args[1])[(Integer) args[2]] = (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE ? 4096 : 8;
				break;
			case "glDrawElements":
				sprites += (Integer) args[1] / 6;
				break;
			}
			return null;
		});
	}
}
