package brivavia;

/**
 * The book's metadata, written into the package documents by createOPF_Book (book_data) and
 * createMCQOPF (authorData). Every field starts empty.
 */
public class AuthorData {

    /**
     * The creator fills its static book_data and authorData field by field before writing the
     * package.
     */
    public String title = "";
    public String language = "";
    public String identifier = "";
    public String creator = "";
    public String date = "";
    public String date_modified = "";
    public String subject = "";
    public String source = "";
    public String contributor = "";
    public String format = "";
    public String publisher = "";
    public String relation = "";
    public String rights = "";
    public String type = "";
}
