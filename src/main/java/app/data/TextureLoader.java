package app.data;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/** Loads an image of the game's folders as a texture, once (the engine's cache keeps it). */
public final class TextureLoader
{
	public static final TextureLoader instance = new TextureLoader();

	public static CCTexture2D load(String path)
	{
		return CCTextureCache.sharedTextureCache().addImage(path);
	}
}
