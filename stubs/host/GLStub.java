// Stand-in for an OpenGL ES 1.0 device (not a real GL): a GL10 proxy that draws nothing.
package host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/** glGenTextures hands out increasing ids, glGetIntegerv knows two limits, draw calls are counted. */
public final class GLStub {
	/** glDrawElements and glDrawArrays calls. */
	public static int draws;
	/** Quads drawn by glDrawElements (6 indices each); the start resets it per frame. */
	public static int sprites;
	private static int nextTexture = 1;

	private GLStub() {}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glGenTextures":
				if (args[1] instanceof int[])
					for (int i = 0; i < (Integer) args[0]; i++)
						((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
				return null;
			case "glGetIntegerv":
				if (args[1] instanceof int[]) {
					int name = (Integer) args[0];
					((int[]) args[1])[(Integer) args[2]] = name == GL10.GL_MAX_TEXTURE_SIZE ? 4096 : name == GL10.GL_MAX_TEXTURE_UNITS ? 8 : 0;
				}
				return null;
			case "glDrawElements":
				sprites += (Integer) args[1] / 6;
				draws++;
				return null;
			case "glDrawArrays":
				draws++;
				return null;
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return "GLStub";
			}
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			if (type == long.class)
				return 0L;
			return null;
		});
	}
}
