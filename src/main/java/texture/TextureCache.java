package texture;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/** Names a loaded sheet in the engine's texture cache by its short name. */
public final class TextureCache
{
	public static void register(String name, CCTexture2D texture)
	{
		if (texture != null)
		{
			CCTextureCache.sharedTextureCache().addImage(texture.getBitmap(), name);
		}
	}
}
