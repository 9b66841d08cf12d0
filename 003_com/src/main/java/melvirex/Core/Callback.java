/*
 * Immutable name/value pair. The name must not be null, but the value may be null. VikUtilis keeps
 * lists of these pairs and looks them up by name.
 */
package melvirex.Core;

import java.io.Serializable;

public class Callback implements Cloneable, Serializable {
	
	private static final long serialVersionUID = -6437800749411521324L;
	private final String name;
    private final String value;
    
	
    public Callback(String name, String value) {
        super();
        // A null name fails at once with IllegalArgumentException, while an empty name is
        // accepted.
        if (name == null) {
            throw new IllegalArgumentException(new StringBuilder(String.valueOf(name)).append(" may not be null").toString());
        }
        this.name = name;
        this.value = value;
    }
    
    public String getName() {
    	return name;
    }
    
    public String getValue() {
    	return value;
    }
}
