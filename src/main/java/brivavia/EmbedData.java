package brivavia;

/**
 * One embedded font. addFontEPUB copies it beside EPUB and createOPF_Book lists it in the
 * manifest when embedded is true.
 */
public class EmbedData {

    /** The font file's full path. */
    public String font_src_url = "";
}
