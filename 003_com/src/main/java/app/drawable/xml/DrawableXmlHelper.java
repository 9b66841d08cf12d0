package app.drawable.xml;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Thin static wrappers over framework drawable inflation calls. Each one forwards its arguments
 * unchanged and lets IOException or XmlPullParserException propagate.
 */
public class DrawableXmlHelper {
    public static int getConfigChanges(TypedArray ta) {
        return ta.getChangingConfigurations();
    }

    public static Drawable createDrawableFromXml(Resources res, XmlPullParser xml, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        return Drawable.createFromXmlInner(res, xml, attrs, theme);
    }

    public static void inflateDrawable(Drawable instance, Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        instance.inflate(r, parser, attrs, theme);
    }
}
