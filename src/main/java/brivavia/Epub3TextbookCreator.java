/*
 * Builds the folder trees and text files of an EPUB 3 book from a Swing frame. Construction runs
 * addStart, which empties the BuildDir tree and the working-directory EPUB folder. It then writes
 * mimetype, container.xml, the two stylesheets and the media folders into both trees before any
 * content is added. Cover pages, split page files and package documents are written later by
 * separate calls. The book-layout writers createNavBook, createOPF_Book and createTOCBook scan the
 * working-directory EPUB folder and list the xhtml files they find there, so they have to run
 * after those pages exist, while the MCQ-layout writers and RemoveStyle target BuildDir/EPUB.
 * Metadata and media names come from the shared static fields.
 */
package brivavia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Main window of the EPUB 3 builder. It works in two trees under the working directory: BuildDir,
 * with its own META-INF and EPUB, and a second META-INF and EPUB placed straight under the working
 * directory. All book state is held in static fields, so every instance shares it. Paths are
 * joined with the platform's File.separator.
 */
public class Epub3TextbookCreator extends javax.swing.JFrame {

    /**
     * Folder for the epubcheck tool, two levels under the working directory. createEPubFolders
     * makes it, and any missing parent, with mkdirs. Unlike the fields below it belongs to each
     * instance, though every instance computes the same value.
     */
    String epub_check_Path = System.getProperty("user.dir") + File.separator + "epubcheck" + File.separator + "epubcheck-4.2.6";
    /**
     * Metadata read by createOPF_Book, createTOCBook and the cover writer of the book layout in
     * the working-directory EPUB, and by createTOC for its docTitle text.
     */
    static AuthorData book_data = new AuthorData();
    static ArrayList<String> book_pages = new ArrayList<>();
    /**
     * Bare file names, not paths, that createMCQOPF and createOPF_Book list in the manifest under
     * images/, with ids built from the list position: a list of a.jpg and b.jpg gives images0 and
     * images1. The audio and video lists follow the same rule, with media types fixed as
     * audio/mpeg and video/mp4 whatever the extension.
     */
    static ArrayList<String> album_jpegs = new ArrayList<>();
    static ArrayList<String> album_audios = new ArrayList<>();
    static ArrayList<String> album_videos = new ArrayList<>();
    static String temType = "";
    static int number_of_books = 0;
    static int selected_book = 0;

    /**
     * When true, createOPF_Book adds a manifest item for each entry of embedded_fonts, plus one
     * item for ../fonts.css, and that second item only when the list is not empty.
     */
    static boolean embedded = false;
    /**
     * Fonts to embed. Only font_src_url is read in this class; the text after its last separator
     * names the copied file and its manifest href.
     */
    public static ArrayList<EmbedData> embedded_fonts = new ArrayList<>();
    static String currentDirectory = System.getProperty("user.dir");
    /**
     * Root of the BuildDir tree, used by addFont, addContainer, createXHTMLFile, createMCQOPF,
     * createTOC, the two BuildDir stylesheet writers and RemoveStyle.
     */
    static String builddirPath = System.getProperty("user.dir") + File.separator + "BuildDir";
    /**
     * Metadata for the MCQ layout. createMCQOPF, createNavMcq and addCoverImage read it, and so do
     * the nav title in createNavBook and the meta name in createTOC.
     */
    static AuthorData authorData = new AuthorData();
    /**
     * Absolute path of the cover image for the book layout, read by addCoverImageBook and
     * createOPF_Book; it must be set before either runs. A path ending in png gives the image/png
     * media type in the manifest, and any other ending gives image/jpeg.
     */
    static String full_path_to_cover_image = "";

    /**
     * initComponents builds the menus first. addStart then erases and rebuilds both trees, so
     * every new frame starts from empty EPUB folders.
     */
    public Epub3TextbookCreator() {
        initComponents();
        addStart();
        System.out.println("54 Epub3TextbookCreator ()  ");

    }

    /**
     * Copies font_src to BuildDir/fonts/font_name and overwrites any file of that name. The fonts
     * folder exists only once createEPubFolders has run; before that the copy fails and copyFile
     * just logs the error.
     */
    public void addFont(String font_src, String font_name) {
        String dest = builddirPath
                + File.separatorChar + "fonts" + File.separatorChar;
        System.out.println("63 font_src= " + font_src + "--dest=" + dest);
        copyFile(font_src, dest + font_name);

    }

    /**
     * The file name is whatever follows the last separator. If there is no separator, lastIndexOf
     * returns -1 and the whole string is used.
     */
    public void addFontEPUB(EmbedData ed) {
        String file = ed.font_src_url;
        int last_slash = file.lastIndexOf(File.separatorChar);
        String file_name = file.substring(last_slash + 1, file.length());
        // The copy goes to the fonts folder beside the working-directory EPUB. That is where the
        // ../fonts/ hrefs written by createOPF_Book resolve from EPUB/package.opf. With / as
        // separator, /x/A.otf lands in fonts/A.otf and is listed as ../fonts/A.otf.
        String dest = System.getProperty("user.dir") + File.separatorChar
                + "fonts" + File.separatorChar + file_name;
        System.out.println("70 addEmdedded  font_src_url= " + ed.font_src_url + "--dest=" + dest);
        copyFile(ed.font_src_url, dest);

    }

    /**
     * The order of these calls matters. EraseBuildDir leaves BuildDir in place, or creates it, and
     * createMimeType needs that folder for BuildDir/mimetype. createEPubFolders then makes
     * BuildDir/META-INF, into which addContainer writes container.xml. EPUB is emptied here and
     * again inside EraseBuildDir, which leaves it empty but present.
     */
    void addStart() {
        System.out.println("Epub3TextbookCreator  addStart " + number_of_books);
        EraseEPUB();
        EraseBuildDir();
        createMimeType();
        createEPubFolders();
        addContainer();

        createBookFolder();

    }

    /**
     * Writes the cover page of the book layout into the working-directory EPUB. The image name is
     * the text after the last separator. With / as separator, /books/art/front.png gives
     * front.png, which is copied to EPUB/images/front.png and referenced as images/front.png.
     * cover.xhtml is the page that createNavBook, createOPF_Book and createTOCBook add by hand and
     * skip in their scans.
     */
    public void addCoverImageBook() {
        boolean is_png = false;
        if (full_path_to_cover_image.endsWith("png")) {
            is_png = true;
        }
        int last_slash_pos = full_path_to_cover_image.lastIndexOf(File.separatorChar);
        String image_name = full_path_to_cover_image.substring(last_slash_pos + 1,
                full_path_to_cover_image.length());
        System.out.println("106 image_name=" + image_name);
        
         // The copy needs EPUB/images, which createEPubFolders makes. An existing image of the
         // same name is overwritten.
         String dst = System.getProperty("user.dir")+"//EPUB//images/"+image_name;
        copyFile(full_path_to_cover_image , dst);
        
        ArrayList<String> content = new ArrayList<String>();
        content.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        content.add(System.lineSeparator());
        content.add("<!DOCTYPE html>");
        content.add(System.lineSeparator());
        content.add("<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\" lang=\"en\" xml:lang=\"en\">");
        content.add(System.lineSeparator());
        content.add("<head>");
        content.add(System.lineSeparator());
        String name = book_data.title;
        // The title element holds the fixed text cover. The stylesheet href is relative to EPUB
        // and matches EPUB/css/epub.css, written by writeepubCssUser.
        content.add("\t <title>cover</title>");
        content.add(System.lineSeparator());
        content.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/epub.css\" />");
        content.add(System.lineSeparator());
        content.add("</head>");
        content.add(System.lineSeparator());
        content.add("<body>\n");
        if (is_png) {
            content.add("<img src=\"images/" + image_name + "\" alt=\"Cover Image\" title=\"Cover Image\" />\n");

        } else {
            content.add("<img src=\"images/" + image_name + "\" alt=\"Cover Image\" title=\"Cover Image\" />\n");
        }
        content.add("</body>\n");
        content.add("</html>");

        content.add("");
        System.out.println("createXHTMLFile name=" + name + "--c1=" + content.size());

        try {
            String currentDirectory = System.getProperty("user.dir");
            // FileWriter replaces any earlier cover.xhtml. Chunks are written with no separator
            // added, unlike in createXHTMLFile, which is why line separators are stored as list
            // entries above.
            String path = currentDirectory + "//EPUB/cover.xhtml";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);
                myWriter.write(next);

            }

            myWriter.close();
            System.out.println("384 Successfully wrote to the file cover.");
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }

    }

    /**
     * Lets the user pick the cover image for the MCQ layout. It then writes
     * BuildDir/EPUB/cover.xhtml through createXHTMLFile and copies the image into BuildDir/EPUB
     * itself, not its images folder. Because the img src is the bare file name, the page and the
     * image resolve from the same folder.
     */
    public void addCoverImage() {
        System.out.println("pb 89 selected :project fm  addCoverImage");
        JFileChooser j = new JFileChooser();
        // The filter shows only jpg files, while the selection mode also accepts folders.
        j.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "JPG ", "jpg");
        j.setFileFilter(filter);
        j.setDialogTitle("Add Cover Image");

        String coverImage = "";
        String fullName = "";
        int returnVal = j.showDialog(this, "OK");
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            File sel = j.getSelectedFile();
            // coverImage is the name the chooser shows for the file; fullName is the absolute path
            // used later as the copy source.
            coverImage = j.getName(sel);
            fullName = sel.getAbsolutePath();
            System.out.println("You chose to open this file: "
                    + fullName + "--short=" + coverImage);

        }

        // If the dialog is cancelled, both names stay empty. The page is still written, and the
        // copy below fails with an IOException that copyFile only logs.
        ArrayList<String> content = new ArrayList<String>();
        content.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        content.add(System.lineSeparator());
        content.add("<!DOCTYPE html>");
        content.add(System.lineSeparator());
        content.add("<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\" lang=\"en\" xml:lang=\"en\">");
        content.add(System.lineSeparator());
        content.add("<head>");
        content.add(System.lineSeparator());
        // The page title comes from authorData, unlike addCoverImageBook, which uses a fixed
        // title.
        String name = authorData.title;
        content.add("\t <title>" + name + "</title>");
        content.add(System.lineSeparator());
        content.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/epub.css\" />");
        content.add(System.lineSeparator());
        content.add("</head>");
        content.add(System.lineSeparator());
        content.add("<body>");
        content.add(System.lineSeparator());
        content.add("<img src=\"");
        content.add(coverImage);
        content.add("\"  alt=\"Cover Image\" title=\"Cover Image\" />");
        content.add(System.lineSeparator());
        content.add("</body>");
        content.add(System.lineSeparator());
        content.add("</html>");
        content.add(System.lineSeparator());
        content.add("");
        createXHTMLFile("cover", content);
        String path = builddirPath + File.separatorChar + "EPUB" + File.separatorChar + coverImage;
        System.out.println("pb 132 copy to= " + path);
        File file = new File(path);
        file.setReadable(true);
        file.setWritable(true);
        file.setExecutable(true);

        copyFile(fullName, path);

    }

    /**
     * Empties BuildDir and the working-directory EPUB, or creates each one if it is missing. The
     * folders themselves are not removed, because deleteDirectory deletes only what is inside
     * them; later mkdir calls on these folders therefore return false.
     */
    void EraseBuildDir() {
        String currentDirectory = System.getProperty("user.dir");
        String path = currentDirectory + File.separator + "BuildDir";

        File builddir = new File(path);
        if (builddir.exists()) {
            deleteDirectory(builddir);
            System.out.println("1047 builddir at  " + builddir.getAbsolutePath());
        } else {
            builddir.mkdir();
        }
        System.out.println("1049 leave EraseBuildDirt  " + builddir.getAbsolutePath());
        path = currentDirectory + File.separator + "EPUB";

        builddir = new File(path);
        if (builddir.exists()) {
            deleteDirectory(builddir);
            System.out.println("208 EPUB at  " + builddir.getAbsolutePath());
        } else {
            builddir.mkdir();
        }

    }

    /**
     * Empties the working-directory EPUB if it exists. Unlike EraseBuildDir, it does not create
     * the folder when it is missing.
     */
    void EraseEPUB() {
        String currentDirectory = System.getProperty("user.dir");
        String path = currentDirectory + File.separator + "EPUB";

        File epubdir = new File(path);
        if (epubdir.exists()) {
            deleteDirectory(epubdir);
            System.out.println("237 etbc   r at  " + epubdir.getAbsolutePath());

        }

    }

    /**
     * Removes the contents of a directory depth first and leaves the directory itself. Subfolders
     * are emptied before delete is called on them, since File.delete fails on a folder that is not
     * empty. Entries whose name holds the text tested below are kept, and a kept entry also keeps
     * every folder above it, whose delete then returns false. The argument must be an existing
     * directory; otherwise listFiles returns null and the loop throws NullPointerException.
     */
    public static void deleteDirectory(File file) {

        for (File subfile : file.listFiles()) {
            if (!subfile.getName().contains("buildPub)")) {
                if (subfile.isDirectory()) {
                    deleteDirectory(subfile);
                }
                subfile.delete();
            }
        }

    }

    /**
     * Writes the container file of the working-directory tree, META-INF/container.xml, which
     * points at EPUB/package.opf, the file createOPF_Book writes. createFile makes an empty file
     * first, and the FileWriter then replaces its content. META-INF must already exist;
     * createEPubFolders makes it just before calling this. Write errors are caught and only
     * logged.
     */
    public void addContainerUser() {
        String user = System.getProperty("user.dir");
        String dest = user + File.separatorChar + "META-INF";
        System.out.println("creating file " + dest);
        createFile("container.xml", dest);
        ArrayList<String> content = new ArrayList<String>();
        content.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + System.lineSeparator());
        content.add("<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">" + System.lineSeparator());
        content.add("<rootfiles>" + System.lineSeparator() + "<rootfile full-path=\"EPUB/package.opf\" media-type=\"application/oebps-package+xml\"/>");
        content.add(System.lineSeparator() + "</rootfiles>" + System.lineSeparator() + "</container>");
        File file = new File(dest + File.separator + "container.xml");
        System.out.println("file =." + file.getAbsolutePath() + "--name=" + file.getName());

        try {
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);

                myWriter.write(next);

            }

            myWriter.close();
        } catch (Exception ex) {
            System.out.println("Exception ." + ex.getMessage());
        }
    }

    /**
     * Writes the same container text for the BuildDir tree, where the rootfile path resolves to
     * BuildDir/EPUB/package.opf as written by createMCQOPF. It relies on createEPubFolders having
     * made BuildDir/META-INF, which addStart ensures by calling that method first.
     */
    public void addContainer() {
        String dest =builddirPath
                + File.separatorChar + "META-INF";
        System.out.println("creating file " + dest);
        createFile("container.xml", dest);
        ArrayList<String> content = new ArrayList<String>();
        content.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + System.lineSeparator());
        content.add("<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">" + System.lineSeparator());
        content.add("<rootfiles>" + System.lineSeparator() + "<rootfile full-path=\"EPUB/package.opf\" media-type=\"application/oebps-package+xml\"/>");
        content.add(System.lineSeparator() + "</rootfiles>" + System.lineSeparator() + "</container>");
        File file = new File(dest + File.separator + "container.xml");
        System.out.println("file =." + file.getAbsolutePath() + "--name=" + file.getName());

        try {
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);

                myWriter.write(next);

            }

            myWriter.close();
        } catch (Exception ex) {
            System.out.println("Exception ." + ex.getMessage());
        }
    }

    /**
     * True when anything exists at BuildDir, whether a folder or a plain file.
     */
    public boolean checkBuildDirExists() {
        String currentDirectory = System.getProperty("user.dir");
        String path = currentDirectory + File.separator + "BuildDir";

        File builddir = new File(path);
        boolean ret = false;
        if (builddir.exists()) {
            ret = true;

        }
        return ret;

    }

    /**
     * Returns true whenever no IOException occurs, both when the file is made and when it already
     * existed; createNewFile leaves an existing file untouched. A missing parent folder makes
     * createNewFile throw, and the method then returns false.
     */
    public boolean createFile(String name, String dirName) {
        System.out.println("createFile " + name);
        boolean ret = false;
        File fileToCreate = new File(dirName + File.separatorChar + name);

        try {
            if (fileToCreate.createNewFile()) {
                System.out.println("Created File " + fileToCreate.getAbsolutePath());
            }
            ret = true;
        } catch (IOException ioe) {
            System.out.println("Error while Creating File in Java" + ioe);
        }
        return ret;
    }

    /**
     * Makes myBook and its five stored_ folders in the working directory, each only when it is
     * missing, so earlier contents survive a restart. Neither erase method touches this folder. It
     * returns true whatever mkdir reports.
     */
    public boolean createBookFolder() {
        String user = System.getProperty("user.dir");
        File myBooks = new File(user + "//myBook");
        if (!myBooks.exists()) {
            myBooks.mkdir();
        }
        File stored_audio = new File(myBooks, "stored_audio");
        if (!stored_audio.exists()) {
            stored_audio.mkdir();

        }
        File stored_css = new File(myBooks, "stored_css");
        if (!stored_css.exists()) {
            stored_css.mkdir();

        }
        File stored_images = new File(myBooks, "stored_images");
        if (!stored_images.exists()) {
            stored_images.mkdir();

        }
        File stored_video = new File(myBooks, "stored_video");
        if (!stored_video.exists()) {
            stored_video.mkdir();

        }
        File stored_fonts = new File(myBooks, "stored_fonts");
        if (!stored_fonts.exists()) {
            stored_fonts.mkdir();

        }

        return true;

    }

    /**
     * Makes the folders of both trees and writes the files that need them. ret1 and ret hold only
     * the result of the latest mkdir, which is false when the folder already existed. The method
     * returns the result for BuildDir/EPUB/video, or false when BuildDir is missing.
     */
    public boolean createEPubFolders() {

        String user = System.getProperty("user.dir");
        String path =user+File.separator+"BuildDir";
        boolean ret1 = false;
            
        // The working-directory tree comes first. The META-INF made here receives container.xml
        // from addContainerUser further down.
        File meta1 = new File(user, "META-INF");
        ret1 = meta1.mkdir();
            
        // One fonts folder goes under BuildDir, for addFont, and one beside the working-directory
        // EPUB, for addFontEPUB and the manifest's ../fonts/ entries.
        File font = new File(path, "fonts");
        ret1 = font.mkdir();
        File font1 = new File(user, "fonts");
        ret1 = font1.mkdir();
        File epub1 = new File(user, "EPUB");
        ret1 = epub1.mkdir();
        if (ret1) {
            System.out.println("EPUB dircectry created in user");
        }
        File css1 = new File(epub1, "css");
        ret1 = css1.mkdir();
        if (ret1) {
            System.out.println("cssdircectry created in user epub");
        }

        // These writers need the working-directory EPUB/css and META-INF made just above.
        writeepubCssUser();
        writeNavCssUser();
        addContainerUser();
        createMimeTypeUser();
        writeFontsCSS();
        // The media folders are made after the writers above, which do not need them.
        // addCoverImageBook later copies into EPUB/images.
        File images1 = new File(epub1, "images");
        ret1 = images1.mkdir();
        if (ret1) {
            System.out.println("110111 images dircectry created in user epub");
        }
        File audios1 = new File(epub1, "audio");
        ret1 = audios1.mkdir();
        if (ret1) {
            System.out.println("86666 audios  dircectry created in user epub");
        }
        File videos1 = new File(epub1, "video");
        ret1 = videos1.mkdir();
        if (ret1) {
            System.out.println("87000 video dircectry created in user epub");
        }
        // mkdirs also creates the parent epubcheck folder when it is missing.
        File epubcheck1 = new File(epub_check_Path);
        if (!epubcheck1.exists()) {
            if (epubcheck1.mkdirs()) {
                System.out.println("pb 212 epubcheck all created");
            }
        }

        File builddir = new File(builddirPath);
        boolean ret = false;
        // The BuildDir tree is built only when BuildDir exists; under addStart, EraseBuildDir has
        // already made sure of that. Its css folder is made before writeepubCss and writeNavCss,
        // which write into it.
        if (builddir.exists()) {
        	File meta = new File(builddir, "META-INF");
        	ret = meta.mkdir();
        	
        	File epub = new File(builddir, "EPUB");
        	ret = epub.mkdir();
            if (ret) {
                System.out.println("EPUB dircectry created");
            }

        	File css = new File(epub, "css");
        	ret = css.mkdir();
            if (ret) {
                System.out.println("cssdircectry created");
            }
            writeepubCss();
            writeNavCss();
            
        	File images = new File(epub, "images");
        	ret = images.mkdir();
            if (ret) {
                System.out.println("110111 images dircectry created");
            }
        	File audios = new File(epub, "audio");
        	ret = audios.mkdir();
            if (ret) {
                System.out.println("86666 audios  dircectry created");
            }
        	File videos = new File(epub, "video");
        	ret = videos.mkdir();
            if (ret) {
                System.out.println("87000 images dircectry created");
            }
         	File epubcheck = new File(epub_check_Path);
         	if (!epubcheck.exists()) {
         		if (epubcheck.mkdirs()) {
         			System.out.println("pb 212 epubcheck all created");
         		}}
        }
        System.out.println("photoBase created epub folders");

        return ret;

    }

    /**
     * Streams src into dst in 8192-byte blocks and truncates dst first, since append is false. A
     * 20000-byte file is read as 8192, 8192 and 3616 bytes, then read returns -1 and both streams
     * close. A missing source or destination folder raises an IOException that is caught and
     * logged, so callers receive no exception.
     */
    public static boolean copyFile(String src, String dst) {
        System.out.println("129 copyFile dst=" + dst + "---src=" + src);
        boolean ret = false;
        try {
            FileInputStream file = new FileInputStream(src);
            BufferedInputStream fis = new BufferedInputStream(file);
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(dst, false));
            byte[] buffer = new byte[8192];

            int bytes_read = 0;
            while (true) {
                bytes_read = fis.read(buffer);
                if (bytes_read == -1) {
                    fis.close();
                    fos.close();

                    break;
                }
                fos.write(buffer, 0, bytes_read);
            }
            System.out.println("copied the file successfully");

        } catch (IOException ex) {
            System.out.println("155 IOException copying" + ex.getMessage());
        }
        return ret;
    }

    /**
     * Writes BuildDir/EPUB/nav.xhtml for the MCQ layout; its list holds only the cover entry.
     * createXHTMLFile adds a line separator after each chunk.
     */
    public void createNavMcq() {
        ArrayList<String> navcontent = new ArrayList<String>();
        navcontent.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!DOCTYPE html>  ");
        navcontent.add("<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\" xml:lang=\"en\"\n\t" + "lang=\"en\">");
        navcontent.add("<head >\n\t\t<title>" + authorData.title + "</title>\n" + "<link href=\"css/epub.css\" rel=\"stylesheet\" type=\"text/css\"/>\t\n</head>   ");
        navcontent.add("\n\t<body>\n\t <nav epub:type=\"toc\" id=\"toc\">\n \t\t"
                + " <h1>Table of contents</h1>\n\t\t  <ol>\n");
        navcontent.add("\t\t\t<li>\n\t\t\t<a href=\"cover.xhtml\"> cover.jpg</a>\n\t\t\t</li>\n");
        navcontent.add(" \t\t</ol>\n\t</nav>\n\t</body>\n</html>");
        createXHTMLFile("nav", navcontent);

    }

    /**
     * Package document for the MCQ layout in BuildDir. The manifest declares "MCQs" and
     * "Solutions", the pages a caller writes with createXHTMLFile, and the spine refers to them.
     * Metadata comes from authorData, not book_data.
     */
    public static void createMCQOPF() {
        System.out.println("192 entered createMCQOPF");
        // Overwrites BuildDir/EPUB/package.opf. The manifest items below are written whether or
        // not the files exist.
        String path = builddirPath + File.separatorChar + "EPUB" + File.separatorChar + "package.opf";
        File file = new File(path);

        try {
            FileWriter myWriter = new FileWriter(file);
            myWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" xml:lang=\"en\" unique-identifier=\"pub-id\" prefix=\"rendition: http://www.idpf.org/vocab/rendition/#\">\n");
            myWriter.write("    <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n ");
            System.out.println("20999991 E lan=" + authorData.language
                    + "--" + authorData.title);

            myWriter.write(" <dc:language>" + authorData.language + "</dc:language>\n"
                    + "  <dc:identifier id=\"pub-id\">urn:uuid+" + authorData.identifier + "</dc:identifier>\n");

            myWriter.write("<dc:title>" + authorData.title + "</dc:title>\n "
                    + "<dc:creator id=\"creator\">"
                    + authorData.creator
                    + "</dc:creator>\n<dc:date>"
                    + authorData.date + "</dc:date>\n<dc:subject>"
                    + authorData.title + "</dc:subject>\n<meta property=\"dcterms:modified\">"
                    + authorData.date_modified
                    + "</meta>\n");
            myWriter.write("<dc:subject id=\"subject01\">"
                    + authorData.subject + "</dc:subject>\n");
            myWriter.write("<dc:source id=\"sourcet01\">"
                    + authorData.source + "</dc:source>\n");
            myWriter.write("<dc:contributor>"
                    + authorData.contributor + "</dc:contributor>\n");
            myWriter.write("<dc:format>"
                    + authorData.format + "</dc:format>\n");
            myWriter.write("<dc:publisher>"
                    + authorData.publisher + "</dc:publisher>\n");
            myWriter.write("<dc:relation>"
                    + authorData.relation + "</dc:relation>\n");
            myWriter.write("<dc:rights>"
                    + authorData.rights + "</dc:rights>\n");
            myWriter.write("<dc:type>"
                    + authorData.type + "</dc:type>\n");
            myWriter.write("</metadata>\n");

            // Fixed items come first. cover.jpg is expected at the EPUB root next to cover.xhtml,
            // the folder addCoverImage copies into. The two stylesheet hrefs match the files
            // writeepubCss and writeNavCss make in BuildDir/EPUB/css.
            myWriter.write("\t<manifest>\n<item "
                    + "href=\"cover.jpg\" id=\"cover-img\" "
                    + "media-type=\"image/jpeg\" />\n\t"
                    + "<item href=\"cover.xhtml\" id=\"cover\" media-type=\"application/xhtml+xml\"/>  \n  "
                    + " <item id=\"nav\"  properties=\"nav\"  href=\"nav.xhtml\"  media-type=\"application/xhtml+xml\"  />\n"
                    + " <item href=\"toc.ncx\" id=\"ncx\" media-type=\"application/x-dtbncx+xml\"/>\n"
                    + "<item  href=\"css/epub.css\" id=\"css01\" media-type=\"text/css\"/>\n"
                    + "<item  href=\"css/nav.css\" id=\"css02\" media-type=\"text/css\"/>\n"
                    + "<item href=\"MCQs.xhtml\" id=\"MCQs\" media-type=\"application/xhtml+xml\"/>\n"
                    + "<item href=\"Solutions.xhtml\" id=\"Solutions\" media-type=\"application/xhtml+xml\"/>\n");

            System.out.println("createMCQOPF jpegs=" + album_jpegs.size());
            // Media items follow in list order, with ids taken from the position. The three lists
            // use different prefixes, so images0, audios0 and videos0 do not clash.
            for (int a = 0; a < album_jpegs.size(); a++) {
                System.out.println(a + "--2199 createMCQOPF jpegs=" + album_jpegs.get(a));
                myWriter.write(" <item id=\"images" + Integer.toString(a) + "\"  href=\"images/" + album_jpegs.get(a) + "\" media-type=\"image/jpeg\"/> \n");
            }
            for (int a = 0; a < album_audios.size(); a++) {
                System.out.println(a + "--2199 createMCQOPF jpegs=" + album_audios.get(a));
                myWriter.write(" <item id=\"audios" + Integer.toString(a) + "\"  href=\"audio/" + album_audios.get(a) + "\" media-type=\"audio/mpeg\"/> \n");
            }

            for (int a = 0; a < album_videos.size(); a++) {
                System.out.println(a + "--2199 createMCQOPF jpegs=" + album_videos.get(a));
                myWriter.write(" <item id=\"videos" + Integer.toString(a) + "\"  href=\"video/" + album_videos.get(a) + "\" media-type=\"video/mp4\"/> \n");
            }
            // The spine order is fixed: cover, nav, MCQs, then Solutions. Media items are not
            // placed in the spine.
            myWriter.write("</manifest>\n "
                    + "<spine toc=\"ncx\">\n "
                    + "<itemref idref=\"cover\"/>\n "
                    + "<itemref idref=\"nav\"/>\n");

            myWriter.write("<itemref idref=\"MCQs\"/>\n");
            myWriter.write("<itemref idref=\"Solutions\"/>\n");

            myWriter.write("</spine>\n"
                    + "</package>");
            myWriter.close();
            System.out.println("Successfully wrote to the file.");
        } catch (Exception e) {
            System.out.println("Exception writing MCQ package.opf ." + e.getMessage());
        }

    }

    /**
     * Writes nav.xhtml into the working-directory EPUB, with one list entry per page file found
     * there. listFiles sees only the top level and the isFile test drops folders, so the css,
     * images, audio and video folders are left out. Names starting with package, toc or nav are
     * skipped so the package, NCX and nav files are not listed. listFiles promises no order, so
     * entries follow whatever order the file system returns. EPUB must exist, or listFiles returns
     * null and the loop throws.
     */
    public void createNavBook() {
        System.out.println("entered createNavBook.");
        ArrayList<String> navcontent = new ArrayList<String>();
        String dest_dir = System.getProperty("user.dir") + "//EPUB";
        File dest_file = new File(dest_dir);
        ArrayList<String> files = new ArrayList<>();
        File[] all = dest_file.listFiles();
        for (int a = 0; a < all.length; a++) {
            if (all[a].isFile()) {
                if (!all[a].getName().trim().startsWith("package")) {
                    if (!all[a].getName().trim().startsWith("toc")) {
                        if (!all[a].getName().trim().startsWith("nav")) {
                            files.add(all[a].getName());
                        }
                    }
                }
            }
        }
        System.out.println("567  files= " + files.size());
        String path = dest_dir + "//nav.xhtml";

        navcontent.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!DOCTYPE html>  ");
        navcontent.add("<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\" xml:lang=\"en\"\n\t" + "lang=\"en\">");
        // The nav title comes from authorData, while the package document of this layout reads
        // book_data.
        navcontent.add("<head >\n\t\t<title>" + authorData.title + "</title>\n" + "<link href=\"css/epub.css\" rel=\"stylesheet\" type=\"text/css\"/>\t\n</head>   ");
        navcontent.add("\n\t<body>\n\t <nav epub:type=\"toc\" id=\"toc\">\n \t\t"
                + " <h1>Table of contents</h1>\n\t\t  <ol>\n");
        // The cover entry is written by hand, so the loop below skips cover.xhtml.
        navcontent.add("\t\t\t<li>\n\t\t\t<a href=\"cover.xhtml\"> cover.jpg</a>\n\t\t\t</li>\n");
        for (int b = 0; b < files.size(); b++) {
            // The last six characters are cut as the .xhtml extension, so page0.xhtml becomes
            // page0 and that text becomes the link label. Each file that passes the scan needs a
            // name of at least six characters, or substring throws; this step sits outside the
            // try.
            String file_nx = files.get(b).substring(0, files.get(b).length() - 6);
            if (!file_nx.equals("cover")) {
                navcontent.add("\t\t\t<li>\n\t\t\t<a href=\"" + files.get(b) + "\">" + file_nx + "</a>\n\t\t\t</li>\n");
            }

        }
        navcontent.add(" \t\t</ol>\n\t</nav>\n\t</body>\n</html>");

        try {

            File file = new File(path);
            // FileWriter replaces any earlier nav.xhtml. The entries are appended with no
            // separator added, since each carries its own newlines.
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < navcontent.size(); a++) {
                myWriter.append(navcontent.get(a));

            }

            myWriter.close();
            System.out.println("396 Successfully wrote to the file ." + file.getName());
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }

    }

    /**
     * Writes package.opf for the book layout into the working-directory EPUB. The metadata comes
     * from book_data. The manifest holds fixed items, embedded fonts, the media lists, each page
     * file found in EPUB and the cover image, and the spine lists cover, nav and the pages. The
     * file list is taken before package.opf is opened, so an earlier package.opf appears in it and
     * is dropped by the opf test.
     */
    public void createOPF_Book() {
        System.out.println("577  entered createOPF_Book");
        // The cover image name and media type are derived as in addCoverImageBook, so the manifest
        // item points at the copy that method makes in EPUB/images.
        boolean is_png = false;
        if (full_path_to_cover_image.endsWith("png")) {
            is_png = true;
        }
        int last_slash_pos = full_path_to_cover_image.lastIndexOf(File.separatorChar);
        String image_name = full_path_to_cover_image.substring(last_slash_pos + 1,
                full_path_to_cover_image.length());
        System.out.println("106 image_name=" + image_name);

        String dest_dir = System.getProperty("user.dir") + "//EPUB";
        File dest_file = new File(dest_dir);
        ArrayList<String> files = new ArrayList<>();
        // EPUB must exist, or all is null. Every plain file name is kept here, trimmed; the
        // manifest and spine loops filter them later.
        File[] all = dest_file.listFiles();
        for (int a = 0; a < all.length; a++) {
            if (all[a].isFile()) {
                files.add(all[a].getName().trim());
            }
            System.out.println(a + "--6122  next_noextension  name=!!" + all[a].getName().trim() + "!!");
        }

        String path = dest_dir + "//package.opf";
        File file = new File(path);
        try {
            FileWriter myWriter = new FileWriter(file);
            // FileWriter replaces the old file. Any exception below, including one from a file
            // name shorter than six characters, is caught at the end and only logged.
            myWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" xml:lang=\"en\" unique-identifier=\"pub-id\" prefix=\"rendition: http://www.idpf.org/vocab/rendition/#\">\n");
            myWriter.write("    <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n ");
            System.out.println("20999991 E lan=" + book_data.language
                    + "--" + book_data.title);

            myWriter.write(" <dc:language>" + book_data.language + "</dc:language>\n"
                    + "  <dc:identifier id=\"pub-id\">urn:uuid+" + book_data.identifier + "</dc:identifier>\n");

            myWriter.write("<dc:title>" + book_data.title + "</dc:title>\n "
                    + "<dc:creator id=\"creator\">"
                    + book_data.creator
                    + "</dc:creator>\n<dc:date>"
                    + book_data.date + "</dc:date>\n<dc:subject>"
                    + book_data.title + "</dc:subject>\n<meta property=\"dcterms:modified\">"
                    + book_data.date_modified
                    + "</meta>\n");
            myWriter.write("<dc:subject id=\"subject01\">"
                    + book_data.subject + "</dc:subject>\n");
            myWriter.write("<dc:source id=\"sourcet01\">"
                    + book_data.source + "</dc:source>\n");
            myWriter.write("<dc:contributor>"
                    + book_data.contributor + "</dc:contributor>\n");
            myWriter.write("<dc:format>"
                    + book_data.format + "</dc:format>\n");
            myWriter.write("<dc:publisher>"
                    + book_data.publisher + "</dc:publisher>\n");
            myWriter.write("<dc:relation>"
                    + book_data.relation + "</dc:relation>\n");
            myWriter.write("<dc:rights>"
                    + book_data.rights + "</dc:rights>\n");
            myWriter.write("<dc:type>"
                    + book_data.type + "</dc:type>\n");
            myWriter.write("</metadata>\n");

            myWriter.write("\t<manifest>\n "
                    + "<item href=\"cover.xhtml\" id=\"cover\" media-type=\"application/xhtml+xml\"/>  \n  "
                    + " <item id=\"nav\"  properties=\"nav\"  href=\"nav.xhtml\"  media-type=\"application/xhtml+xml\"  />\n"
                    + " <item href=\"toc.ncx\" id=\"ncx\" media-type=\"application/x-dtbncx+xml\"/>\n"
                    + "<item  href=\"css/epub.css\" id=\"css01\" media-type=\"text/css\"/>\n"
                    + "<item  href=\"css/nav.css\" id=\"css02\" media-type=\"text/css\"/>\n");

            // Font hrefs climb out of EPUB: ../fonts/ is the working-directory fonts folder that
            // addFontEPUB fills. With two fonts A.otf and B.otf the output is font0 for A.otf,
            // css0 for ../fonts.css, then font1 for B.otf, because the stylesheet item is written
            // only when a is 0.
            if (embedded) {
                for (int a = 0; a < embedded_fonts.size(); a++) {
                    String raw = embedded_fonts.get(a).font_src_url;
                    int index = raw.lastIndexOf(File.separatorChar);
                    String entry = raw.substring(index + 1, raw.length());
                    System.out.println(a + "--639999  entry=" + entry);
                    myWriter.write("<item id=\"font" + Integer.toString(a)
                            + "\" href=\"../fonts/" + entry + "\"   media-type=\""
                            + "application/vnd.ms-opentype\"/>\n");
                    if (a == 0) {
                        myWriter.write("<item id=\"css" + Integer.toString(a)
                                + "\" href=\"../fonts.css\"   media-type=\"text/css\"/>\n");
                    }
                }
            }

            for (int a = 0; a < album_jpegs.size(); a++) {
                System.out.println(a + "--2199 createMCQOPF jpegs=" + album_jpegs.get(a));
                myWriter.write(" <item id=\"images" + Integer.toString(a) + "\"  href=\"images/" + album_jpegs.get(a) + "\" media-type=\"image/jpeg\"/> \n");
            }
            for (int a = 0; a < album_audios.size(); a++) {
                System.out.println(a + "--2199 createMCQOPF jpegs=" + album_audios.get(a));
                myWriter.write(" <item id=\"audios" + Integer.toString(a) + "\"  href=\"audio/" + album_audios.get(a) + "\" media-type=\"audio/mpeg\"/> \n");
            }

            for (int a = 0; a < album_videos.size(); a++) {
                System.out.println(a + "--2199 createMCQOPF jpegs=" + album_videos.get(a));
                myWriter.write(" <item id=\"videos" + Integer.toString(a) + "\"  href=\"video/" + album_videos.get(a) + "\" media-type=\"video/mp4\"/> \n");
            }
            // Page items use the name without its last six characters as id, so page3.xhtml gets
            // id page3. The tests use contains, so a name holding opf, toc or nav anywhere gets no
            // item; photocopy.xhtml, which holds toc, is one example. cover.xhtml is skipped
            // because the fixed block above already lists it.
            for (int a = 0; a < files.size(); a++) {
                String next = files.get(a).trim();

                if (!next.contains("opf")) {
                    if (!next.contains("toc")) {
                        String next_noextension = next.substring(0, next.length() - 6).trim();
                        if (!next_noextension.equals("cover")) {
                            if (!next.contains("nav")) {
                                myWriter.write("<item id=\"" + next_noextension
                                        + "\" href=\"" + next + "\""
                                        + "  media-type=\"application/xhtml+xml\" />\n");
                                System.out.println(a + "--6177  next_noextension  jpegs=" + next_noextension + "--next=" + next);

                            }
                        }
                    }
                }
            }
            // The cover image item comes last in the manifest, with the media type chosen by the
            // png suffix test above.
            if (!is_png) {
                myWriter.write("  <item href=\"images/" + image_name + "\" id=\"cover-img\" media-type=\"image/jpeg\" />");
            } else {
                myWriter.write("  <item href=\"images/" + image_name + "\" id=\"cover-img\" media-type=\"image/png\" />");
            }

            // The spine starts with cover and nav, then lists the pages in listing order. The
            // pages are filtered by the same tests as the manifest, so each itemref matches an
            // item id.
            myWriter.write("</manifest>\n "
                    + "<spine toc=\"ncx\">\n "
                    + "<itemref idref=\"cover\"/>\n "
                    + "<itemref idref=\"nav\"/>\n");
            for (int a = 0; a < files.size(); a++) {
                String next = files.get(a);
                if (!next.contains("opf")) {
                    if (!next.contains("toc")) {
                        String next_noextension = next.substring(0, next.length() - 6);
                        if (!next.contains("nav")) {
                            if (!next_noextension.equals("cover")) {
                                myWriter.write("<itemref idref=\"" + next_noextension + "\"/>\n");
                            }
                        }
                    }
                }
            }

            myWriter.write("</spine>\n"
                    + "</package>");
            myWriter.close();
            System.out.println("Successfully wrote to the file.");
        } catch (Exception e) {
            System.out.println("Exception writing package.opf ." + e.getMessage());
        }

    }

    /**
     * Writes toc.ncx into the working-directory EPUB. It uses the same scan as createNavBook:
     * top-level files whose names do not start with package, toc or nav. The cover gets a fixed
     * navPoint first, and the loop below skips cover.xhtml.
     */
    public void createTOCBook() {
        System.out.println("691  entered createTOCBook");
        String dest_dir = System.getProperty("user.dir") + "//EPUB";
        File dest_file = new File(dest_dir);
        ArrayList<String> files = new ArrayList<>();
        File[] all = dest_file.listFiles();
        for (int a = 0; a < all.length; a++) {
            if (all[a].isFile()) {
                if (!all[a].getName().trim().startsWith("package")) {
                    if (!all[a].getName().trim().startsWith("toc")) {
                        if (!all[a].getName().trim().startsWith("nav")) {
                            files.add(all[a].getName());
                        }
                    }
                }
            }
        }
        System.out.println("707  files length=" + files.size());
        String path = dest_dir + "//toc.ncx";
        File file = new File(path);

        try {

            FileWriter myWriter = new FileWriter(file);
            myWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" "
                    + "xmlns:ncx=\"http://www.daisy.org/z3986/2005/ncx/\"\n\t"
                    + "version=\"2005-1\" xml:lang=\"en\">\n"
                    + "<head>");
            // The book title fills both the meta name attribute and the docTitle text.
            myWriter.write("<meta name=\"" + book_data.title
                    + "\" content=\"book\" />\t</head>\n\t<docTitle>\n\t\t<text>"
                    + book_data.title + "</text>\n\t</docTitle>\n\t\t<navMap>\n");
            myWriter.write("<navPoint id=\"cover\" playOrder=\"1\">\n");
            myWriter.write("<navLabel>\n");
            myWriter.write("<text>cover</text>\n");
            myWriter.write("</navLabel>\n");
            myWriter.write("<content src=\"cover.xhtml\" />\n");
            myWriter.write("</navPoint>\n");
            // Ids and play orders come from the position in the filtered list; the cover uses up
            // its index without being written. For the list cover.xhtml, page0.xhtml, page1.xhtml
            // the output is Book1 with playOrder 2 and Book2 with playOrder 3.
            for (int a = 0; a < files.size(); a++) {
                String name_noextn = files.get(a).substring(0, files.get(a).length() - 6);
                if (!name_noextn.equals("cover")) {
                    myWriter.write("\n\t\t\t"
                            + "<navPoint id=\"Book" + a + "\"  playOrder=\""
                            + (1 + a) + "\">\n ");
                    myWriter.write("\t\t\t <navLabel>");
                    myWriter.write("\t<text>" + name_noextn + "</text>");
                    myWriter.write("</navLabel>");
                    myWriter.write("<content src=\"" + files.get(a) + "\" />\n ");
                    myWriter.write("</navPoint>\n");
                }
            }

            myWriter.write("\t\t</navMap>\n"
                    + "</ncx>\n");

            myWriter.close();
        } catch (Exception ex) {
            System.out.println("147 Exception writing eTOC ." + ex.getMessage());
        }

    }

    /**
     * Writes BuildDir/EPUB/toc.ncx for the MCQ layout, with a single navPoint for the cover. The
     * meta name comes from authorData.title and the docTitle text from book_data.identifier.
     * BuildDir/EPUB must exist; errors are only logged.
     */
    public void createTOC() {
        String path = builddirPath + File.separatorChar + "EPUB/toc.ncx";

        File file = new File(path);

        try {

            FileWriter myWriter = new FileWriter(file);
            myWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" "
                    + "xmlns:ncx=\"http://www.daisy.org/z3986/2005/ncx/\"\n\t"
                    + "version=\"2005-1\" xml:lang=\"en\">\n"
                    + "<head>");
            myWriter.write("<meta name=\"" + authorData.title
                    + "\" content=\"photo album\" />\n"
                    + "\t</head>\n\t<docTitle>\n\t\t"
                    + "<text>" + book_data.identifier + "</text>\n"
                    + "\t</docTitle>\n\t\t<navMap>");
            myWriter.write("\n"
                    + "\t\t\t<navPoint id=\"Book1\"  playOrder=\"1\">\n "
                    + "\t\t\t <navLabel>\n"
                    + "\t\t\t\t<text>Cover</text>\n"
                    + "\t\t\t</navLabel>\n"
                    + "\t\t\t <content src=\"cover.xhtml\" />\n"
                    + "\t\t\t</navPoint>\n"
                    + "\t\t\n");

            myWriter.write("\t\t</navMap></ncx>");

            myWriter.close();
        } catch (Exception ex) {
            System.out.println("147 Exception writing eTOC ." + ex.getMessage());
        }

    }

    /**
     * Writes the mimetype file at the BuildDir root, which is the container root next to META-INF.
     * An EPUB mimetype file holds exactly application/epub+zip, so no newline is added. It returns
     * true only when both the write and the close succeed, and BuildDir must exist first.
     */
    public boolean createMimeType() {
        System.out.println("enter createdMimeType");
        boolean ret = false;
        try {
            String path = builddirPath + File.separatorChar + "mimetype";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            myWriter.write("application/epub+zip");
            myWriter.close();
            System.out.println("Successfully createdMimeType");
            ret = true;
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }
        return ret;

    }

    /**
     * Writes the same mimetype file at the root of the working directory, the container root of
     * the second tree.
     */
    public boolean createMimeTypeUser() {
        System.out.println("enter createdMimeType");
        boolean ret = false;
        String user = System.getProperty("user.dir");
        try {
            String path = user + File.separatorChar + "mimetype";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            myWriter.write("application/epub+zip");
            myWriter.close();
            System.out.println("Successfully createdMimeType");
            ret = true;
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }
        return ret;

    }

    /**
     * Writes BuildDir/EPUB/css/nav.css, the stylesheet the manifests list as css02. Chunks are
     * written back to back with no separator, and the trailing empty strings add nothing. One rule
     * hides nav elements typed landmarks or page-list.
     */
    public void writeNavCss() {
        ArrayList<String> content = new ArrayList<>();
        content.add("@namespace epub \"http://www.idpf.org/2007/ops\";");
        content.add("h2 {\n\ttext-align: left;\n}");
        content.add("a {\n\ttext-decoration: none;\n}\n\nnav[epub\\:type~='landmarks'], nav"
                + "[epub\\:type~='page-list'] {\n\tdisplay: none;\n\tvisibility: hidden;\n}");
        content.add("ol {\n\tlist-style-type: none;\n}\n\nol > li:first-child {\n"
                + "\tmargin-top: 0.3em;\n}\n\nnav[epub|type~='toc'] > ol > li > ol > li {\n\tmargin-top: 0.3em;\n}");
        content.add("li.front {\n\tfont-style: italic;\n\tfont-size: 85%;\n}\n\nli.front + li.body {\n"
                + "\tmargin-top: 1.5em;\n}");
        content.add("span.author {\n\tfont-family: arial, helvetica, sans-serif;\n\tfont-weight: bold;\n}");
        content.add("");
        content.add("");
        content.add("");
        content.add("");

        try {
            String path = builddirPath + File.separatorChar + "EPUB" + File.separatorChar + "css" + File.separatorChar + "nav.css";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);
                myWriter.write(next);
            }

            myWriter.close();
            System.out.println("632 Successfully wrote to the file nav.css.");
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }
    }

    /**
     * Writes the same stylesheet text to EPUB/css/nav.css under the working directory. The css
     * folder comes from createEPubFolders, which calls this right after making it.
     */
    public void writeNavCssUser() {
        ArrayList<String> content = new ArrayList<>();
        content.add("@namespace epub \"http://www.idpf.org/2007/ops\";");
        content.add("h2 {\n\ttext-align: left;\n}");
        content.add("a {\n\ttext-decoration: none;\n}\n\nnav[epub\\:type~='landmarks'], nav"
                + "[epub\\:type~='page-list'] {\n\tdisplay: none;\n\tvisibility: hidden;\n}");
        content.add("ol {\n\tlist-style-type: none;\n}\n\nol > li:first-child {\n"
                + "\tmargin-top: 0.3em;\n}\n\nnav[epub|type~='toc'] > ol > li > ol > li {\n\tmargin-top: 0.3em;\n}");
        content.add("li.front {\n\tfont-style: italic;\n\tfont-size: 85%;\n}\n\nli.front + li.body {\n"
                + "\tmargin-top: 1.5em;\n}");
        content.add("span.author {\n\tfont-family: arial, helvetica, sans-serif;\n\tfont-weight: bold;\n}");
        content.add("");
        content.add("");
        content.add("");
        content.add("");

        try {
            String currentDirectory = System.getProperty("user.dir");
            String path = currentDirectory + File.separatorChar + "EPUB" + File.separatorChar + "css" + File.separatorChar + "nav.css";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);
                myWriter.write(next);
            }

            myWriter.close();
            System.out.println("632 Successfully wrote to the file nav.css.");
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }
    }

    /**
     * Writes BuildDir/EPUB/css/epub.css, the stylesheet the cover and nav pages link as
     * css/epub.css. Body text is black on an rgb(255,255,0) background, headings are centred, and
     * h2 and h3 start a new page.
     */
    public void writeepubCss() {
        ArrayList<String> content = new ArrayList<>();
        content.add("@namespace epub \"http://www.idpf.org/2007/ops\";");

        content.add("body {\n    color: rgb(0,0,0);\n    font-family: "
                + "calibri,arial,helvetica, sans-serif;\n    background-color: "
                + "rgb(255,255,0);\n\n    margin: 0.5em 1em 0 0.5em;\n    border: 0;\n"
                + "    padding: 0\n}");
        content.add("h1, h2, h3, h4, h5, h6 {\n    text-align: center;\n}\n\nh2 {\n"
                + "    page-break-before: always;\n    padding-top: 1em\n}\n\nh3 {\n\t"
                + "page-break-before: always;\n}");
        content.add(".subhd {\n\tdisplay: block;\n\tmargin-top: 0.5em;\n}\n\n"
                + "span[epub|type~='bridgehead'] {\n    font-weight: bold;\n}\n\n"
                + "div[epub|type~='z3998:author'] {\n\tfont-size: small;\n\tfont-weight: "
                + "bold;\n\ttext-align: center;\n}");
        content.add("p {\n    margin-top: 0.75em;\n    text-align: justify;\n    text-indent: "
                + "1.25em;\n    margin-bottom: 0.75em\n}\n\n\n.intro {\n\tfont-family: Calibri,"
                + "Arial,sans-serif;\n    margin: 0.75em 2em;\n    text-align: justify;\n}");
        content.add(".center {\n    text-align: center\n}\n\n.smcap {\n    "
                + "font-variant: small-caps\n}\n\n.poem {\n    margin-left: 30%;\n    "
                + "margin-right: 10%;\n    text-align: left\n}");
        content.add(".line {\n\tdisplay: block;\n}\n\nspan.c8 {\n\t"
                + "display: block;\n    margin-left: 1em\n}\n\n"
                + "span[epub|type~='pagebreak'] {\n    font-size: smaller;\n "
                + "   color: rgb(180,180,180);\n\ttext-align: center;\n\tborder: 1px solid rgb(180,180,180);\n\tpadding: 0.1em 0.3em;\n}");

        content.add("aside[epub|type~='annotation'] {\n\tmargin-top: 1.5em;\n"
                + "\tborder-top: 0.1em solid rgb(100,100,100);\n\tfont-size: 0.7em;\n\t"
                + "width: 50%;\n}\n\n.hidden {\n\tdisplay: none;\n\tvisibility: hidden;\n}");
        content.add("");
        content.add("");

        try {
            String path = builddirPath + File.separatorChar + "EPUB" + File.separatorChar + "css" + File.separatorChar + "epub.css";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);
                myWriter.write(next);
            }

            myWriter.close();
            System.out.println("723 Successfully wrote to the file nav.css.");
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }
    }

    /**
     * Writes an empty fonts.css into the working directory, beside EPUB, where the manifest entry
     * "../fonts.css" written when fonts are embedded points.
     */
    public void writeFontsCSS() {
        ArrayList<String> content = new ArrayList<>();

        content.add("");
        content.add("");

        try {
            String currentDirectory = System.getProperty("user.dir");
            String path = currentDirectory + File.separatorChar + "fonts.css";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);
                myWriter.write(next);
            }

            myWriter.close();
            System.out.println("723 Successfully wrote to the file nav.css.");
        } catch (IOException e) {
            System.out.println("An error occurred." + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Writes the same epub.css text for the working-directory tree. createEPubFolders calls it
     * right after making EPUB/css.
     */
    public void writeepubCssUser() {
        ArrayList<String> content = new ArrayList<>();
        content.add("@namespace epub \"http://www.idpf.org/2007/ops\";");

        content.add("body {\n    color: rgb(0,0,0);\n    font-family: "
                + "calibri,arial,helvetica, sans-serif;\n    background-color: "
                + "rgb(255,255,0);\n\n    margin: 0.5em 1em 0 0.5em;\n    border: 0;\n"
                + "    padding: 0\n}");
        content.add("h1, h2, h3, h4, h5, h6 {\n    text-align: center;\n}\n\nh2 {\n"
                + "    page-break-before: always;\n    padding-top: 1em\n}\n\nh3 {\n\t"
                + "page-break-before: always;\n}");
        content.add(".subhd {\n\tdisplay: block;\n\tmargin-top: 0.5em;\n}\n\n"
                + "span[epub|type~='bridgehead'] {\n    font-weight: bold;\n}\n\n"
                + "div[epub|type~='z3998:author'] {\n\tfont-size: small;\n\tfont-weight: "
                + "bold;\n\ttext-align: center;\n}");
        content.add("p {\n    margin-top: 0.75em;\n    text-align: justify;\n    text-indent: "
                + "1.25em;\n    margin-bottom: 0.75em\n}\n\n\n.intro {\n\tfont-family: Calibri,"
                + "Arial,sans-serif;\n    margin: 0.75em 2em;\n    text-align: justify;\n}");
        content.add(".center {\n    text-align: center\n}\n\n.smcap {\n    "
                + "font-variant: small-caps\n}\n\n.poem {\n    margin-left: 30%;\n    "
                + "margin-right: 10%;\n    text-align: left\n}");
        content.add(".line {\n\tdisplay: block;\n}\n\nspan.c8 {\n\t"
                + "display: block;\n    margin-left: 1em\n}\n\n"
                + "span[epub|type~='pagebreak'] {\n    font-size: smaller;\n "
                + "   color: rgb(180,180,180);\n\ttext-align: center;\n\tborder: 1px solid rgb(180,180,180);\n\tpadding: 0.1em 0.3em;\n}");

        content.add("aside[epub|type~='annotation'] {\n\tmargin-top: 1.5em;\n"
                + "\tborder-top: 0.1em solid rgb(100,100,100);\n\tfont-size: 0.7em;\n\t"
                + "width: 50%;\n}\n\n.hidden {\n\tdisplay: none;\n\tvisibility: hidden;\n}");
        content.add("");
        content.add("");

        try {
            String currentDirectory = System.getProperty("user.dir");
            String path = currentDirectory + File.separatorChar + "EPUB" + File.separatorChar + "css" + File.separatorChar + "epub.css";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);
                myWriter.write(next);
            }

            myWriter.close();
            System.out.println("723 Successfully wrote to the file nav.css.");
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }
    }

    /**
     * Writes BuildDir/EPUB/<name>.xhtml, so the name nav gives nav.xhtml. The platform line
     * separator is added after every entry of content, and an existing file of that name is
     * replaced. It returns true only when the whole write and close succeed; an IOException is
     * logged and false is returned.
     */
    public boolean createXHTMLFile(String name, ArrayList<String> content) {
        System.out.println("createXHTMLFile name=" + name + "--c1=" + content.size());
        boolean ret = false;

        try {
            String path = builddirPath + File.separatorChar + "EPUB" + File.separatorChar + name + ".xhtml";

            File file = new File(path);
            FileWriter myWriter = new FileWriter(file);
            for (int a = 0; a < content.size(); a++) {
                String next = content.get(a);
                myWriter.write(next);
                myWriter.append(System.getProperty("line.separator"));
            }

            myWriter.close();
            System.out.println("384 Successfully wrote to the file ." + name);
            ret = true;
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

        }
        return ret;
    }
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem11;
    private javax.swing.JMenuItem jMenuItem12;
    private javax.swing.JMenuItem jMenuItem13;
    private javax.swing.JMenuItem jMenuItem14;
    private javax.swing.JMenuItem jMenuItem15;
    private javax.swing.JMenuItem jMenuItem16;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;

    /**
     * Builds the menus. Only "Add Cover" and "Create Pages" get listeners: addCoverImage and
     * RemoveStyle.
     */
    private void initComponents() {

        jMenuItem4 = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jMenuItem11 = new javax.swing.JMenuItem();
        jMenuItem14 = new javax.swing.JMenuItem();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem12 = new javax.swing.JMenuItem();
        jMenuItem13 = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        jMenuItem15 = new javax.swing.JMenuItem();
        jMenuItem16 = new javax.swing.JMenuItem();

        jMenuItem4.setText("jMenuItem4");
        jMenuItem6.setText("jMenuItem6");
        jMenuItem7.setText("jMenuItem7");

        jMenuItem11.setText("jMenuItem11");
        jMenuItem14.setText("jMenuItem14");

        // Closing the frame ends the program. Neither the frame nor its window can take focus.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setFocusable(false);
        setFocusableWindowState(false);

        jMenu1.setText("File");

        jMenuItem1.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem1.setText("New");
        jMenu1.add(jMenuItem1);

        jMenuItem12.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem12.setText("Save");
        jMenu1.add(jMenuItem12);

        jMenuItem13.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem13.setText("Exit");
        jMenu1.add(jMenuItem13);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Books");

        jMenuItem15.setText("Add Cover");
        jMenuItem15.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem15ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem15);

        jMenuItem16.setText("Create Pages");
        jMenuItem16.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem16ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem16);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        // The content pane is empty. The two gaps give a preferred size of 400 by 279 pixels,
        // which pack uses, and Short.MAX_VALUE lets the pane grow.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 279, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Splits pdf-derived HTML into page files. The name must end in a 4-character extension:
     * "notes.pdf" leads to reading "notes.html" from the working directory. The method returns
     * clean1.html, into which it writes the body lines, one a line.
     */
    File RemoveStyle(String pdf) {
        String pdffile_noext = pdf.substring(0, pdf.length() - 4);
        System.out.println("791 RemoveStyle");
        File inp = new File(System.getProperty("user.dir") + "//" + pdffile_noext + ".html");
        // clean1.html is replaced on each run and receives the kept lines, with a newline after
        // each.
        File fout = new File(System.getProperty("user.dir") + "//clean1.html");

        ArrayList<String> clean = new ArrayList<String>();

        try {
            FileOutputStream fos = new FileOutputStream(fout);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
            FileReader fr = new FileReader(inp);
            BufferedReader br = new BufferedReader(fr);
            String line;
            boolean start_add = false;
            int num_pages = 0;
            while ((line = br.readLine()) != null) {
                // Collecting starts at the first line holding <body> and keeps that line and every
                // later one, closing tags included. Lines before it, such as the head, are
                // dropped.
                if (line.trim().contains("<body>")) {
                    start_add = true;
                }
                if (start_add) {
                    // A line containing id="pf counts as one page. With 0 such lines the array is
                    // empty and no page is written.
                    if (line.contains("id=\"pf")) {
                        num_pages++;
                    }
                    clean.add(line);
                }
            }
            fr.close();
            // clean1.html gets a full copy of the kept lines before splitting, and bw is closed
            // here, before any page is written.
            for (int a = 0; a < clean.size(); a++) {
                bw.write(clean.get(a));
                bw.newLine();
            }
            bw.close();
            System.out.println("821  RemoveStyle add line --num_pages=" + num_pages);
            // Java cannot create a generic array directly, so a raw ArrayList array is cast. One
            // list is made per marker.
            ArrayList<String>[] pages = (ArrayList<String>[]) new ArrayList[num_pages];
            for (int a = 0; a < num_pages; a++) {
                pages[a] = new ArrayList<String>();

            }
            int page_num = 0;
            boolean next_page = false;
            // each "id=\"pf" marker after the first starts the next page
            for (int a = 0; a < clean.size() && num_pages > 0; a++) {
                String next = clean.get(a);
                // The counter starts at 0 and moves up at each marker after the first. With 3
                // markers, body lines before the first marker and the first section go to page 0,
                // the second section to page 1 and the third to page 2, so page_num stays below
                // num_pages.
                if (next.contains("id=\"pf")) {
                    if (next_page) {
                        System.out.println(a + " 8311 page change  page num=" + page_num);
                        page_num++;
                    }
                    next_page = true;
                }

                pages[page_num].add(next);
                System.out.println(a + " 832 page num=" + page_num);

                System.out.println("833 page_num,page size=" + page_num + "---" + pages[page_num].size());
            }
            // now write
            for (int a = 0; a < num_pages; a++) {
                String page_name = "page" + Integer.toString(a) + ".xhtml";
                String page_name_noext = "page" + Integer.toString(a);
                // Files are named page0.xhtml, page1.xhtml and so on. They are written into
                // BuildDir/EPUB.
                File fp = new File(builddirPath + File.separator + "EPUB" + File.separator + page_name);
                FileOutputStream fosp = new FileOutputStream(fp);
                BufferedWriter bwp = new BufferedWriter(new OutputStreamWriter(fosp));
                // The header lines are inserted at indexes 0 to 6 in this order, which pushes the
                // page's own lines down. Each page therefore opens with the XML declaration, the
                // html tag, a head with a viewport and a title equal to the page name, and then a
                // body tag.
                pages[a].add(0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
                pages[a].add(1, "<!DOCTYPE html>  <html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:xml=\"http://www.w3.org/XML/1998/namespace\" ");
                pages[a].add(2, "xmlns:epub=\"http://www.idpf.org/2007/ops\"");
                pages[a].add(3, "xml:lang=\"en\"><head>");

                pages[a].add(4, "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />");
                pages[a].add(5, "<title>" + page_name_noext + "</title></head>");
                pages[a].add(6, "<body>");
                for (int i = 0; i < pages[a].size(); i++) {
                    String next_line = pages[a].get(i);
                    bwp.write(next_line);
                    bwp.newLine();
                }
                // Closing body and html tags are added after the page lines.
                bwp.write("</body>");
                bwp.newLine();
                bwp.write("</html>");
                bwp.newLine();
                bwp.close();
            }

        } catch (Exception ex) {
            // Any failure, such as a missing input file, ends here.
            // Output written before the failure stays.
            System.out.println("853 Exception ex=" + ex.getMessage());
        }

        // fout is returned whether or not the work finished.
        return fout;

    }

////////////////////////////////////////////////////////////////////////////////
    private void jMenuItem15ActionPerformed(java.awt.event.ActionEvent evt) {
        // Add Cover runs the MCQ-layout cover flow: the chooser, BuildDir/EPUB/cover.xhtml and the
        // image copy.
        addCoverImage();
    }

    /**
     * Only the chosen file's name is passed on, not its folder. Choosing /docs/chapter1.pdf makes
     * RemoveStyle read chapter1.html from the working directory, whatever folder the pdf was in.
     * Cancelling the dialog does nothing.
     */
    private void jMenuItem16ActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser j = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "PDF ", "pdf");
        j.setFileFilter(filter);
        j.setDialogTitle("Create Pages");
        int returnVal = j.showDialog(this, "OK");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String pdf = j.getSelectedFile().getName();
            System.out.println("You chose to open this file: " + pdf);
            RemoveStyle(pdf);
        }
    }

    /**
     * Picks the Nimbus look and feel when it is installed. A failure to load it is logged at
     * SEVERE, and the default look and feel stays.
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
        /*
         * If Nimbus is not available, stay with the
         * default look and feel.
         */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info
                    : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(Epub3TextbookCreator.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(Epub3TextbookCreator.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(Epub3TextbookCreator.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(Epub3TextbookCreator.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /*
         * Create the form, kept hidden
         */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
			public void run() {
                // Constructing the frame is what runs addStart, so the folder trees are rebuilt at
                // startup.
                new Epub3TextbookCreator().setVisible(false);
            }
        });
    }
}
