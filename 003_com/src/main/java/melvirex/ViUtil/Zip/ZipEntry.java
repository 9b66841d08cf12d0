/*
 * Holds the name and header values of one zip entry, with -1 marking a value not yet set; the hash
 * and text form come from the name alone.
 */
package melvirex.ViUtil.Zip;

public class ZipEntry implements Cloneable
{
	String name;
	long time = -1;
	long crc = -1;
	long size = -1;
	long compressedSize = -1;
	int method = -1;
	byte[] extra;
	/* package */int versionNeeded;
	/* package */int versionMadeBy;

	public
	
	ZipEntry(String name)
	{
		if (name == null)
		{
			throw new NullPointerException();
		}
		// Longer names cannot fit the 16-bit name-length field of a zip header.
		if (name.length() > 0xFFFF)
		{
			throw new IllegalArgumentException("entry name too long");
		}
		this.name = name;
	}

	public
	
	String getName()
	{
		return name;
	}

	public
	
	boolean isDirectory()
	{
		return name.endsWith("/");
	}

	@Override
	public
	
	Object clone()
	{
		try
		{
			ZipEntry result = (ZipEntry) super.clone();
			// super.clone copies only the array reference, so extra is cloned to keep the two
			// entries from sharing it.
			result.extra = (extra == null ? null : extra.clone());
			return result;
		}
		catch (CloneNotSupportedException e)
		{
		}
		throw new InternalError();
	}

	@Override
	public
	
	int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public
	
	String toString()
	{
		return getName();
	}
}
