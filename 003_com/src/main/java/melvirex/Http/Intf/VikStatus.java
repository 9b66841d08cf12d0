/*
 * Holds the server's processing status as an integer v and a string s, filled by Gson from the
 * result JSON and printed as "v:...,s:...".
 */
package melvirex.Http.Intf;

public class VikStatus {
	private int v;
	private String s;

	public VikStatus() {

	}

	public VikStatus(final int v, final String s) {
		this.v = v;
		this.s = s;
	}

	public String getS() {
		return s;
	}

	public int getV() {
		return v;
	}

	public void setS(final String s) {
		this.s = s;
	}

	public void setV(final int v) {
		this.v = v;
	}

	@Override
	public String toString() {
		return "v:" + v + ",s:" + s;
	}
}
