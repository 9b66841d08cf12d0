/*
 * Pairs an int value with a state string, formatted as "v:3,s:ok".
 */
package melvirex.Http.Intf;

public class VikStatus
{
	private int value;
	private String state;

	@Override
	public String toString()
	{
		return "v:" + value + ",s:" + state;
	}
}
