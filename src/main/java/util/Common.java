package util;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Reads the geometry strings of a sprite sheet's plist ("cropped"): a point "{x,y}" and a rect
 * "{{x,y},{w,h}}".
 */
public class Common
{
	private static float[] numbers(String text, int count)
	{
		String[] parts = text.replace("{", "").replace("}", "").split(",");
		float[] out = new float[count];
		for (int i = 0; i < count && i < parts.length; i++)
		{
			out[i] = Float.parseFloat(parts[i].trim());
		}
		return out;
	}

	public static CGPoint makePoint(String text)
	{
		float[] n = numbers(text, 2);
		return CGPoint.make(n[0], n[1]);
	}

	public static CGRect makeRect(String text)
	{
		float[] n = numbers(text, 4);
		return CGRect.make(n[0], n[1], n[2], n[3]);
	}
}
