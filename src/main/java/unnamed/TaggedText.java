package unnamed;

/**
 * This class is used to bind some tag properties with some text.
 */
public final class TaggedText 
{
    public String text = null;
    public String tag = null;

    public TaggedText(String tag, String text) 
    {
        this.tag = tag;
        this.text = text;
    }
    
    public final String toString() 
    {     
        // Only an opening tag is written, never a closing one. Tag "b" with text "hi" gives
        // "<b>hi", and null fields print as "null".
        return "<" + tag + ">" + text;
    }
}
