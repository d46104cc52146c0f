package valsaro.json;

/** A text that is not well-formed JSON, or a value that JsonUtil2 cannot write. */
public class JsonException extends RuntimeException
{
	public JsonException(String message)
	{
		super(message);
	}
}
