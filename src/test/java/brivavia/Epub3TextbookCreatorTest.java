/*
 * Drives Epub3TextbookCreator through its static fields and methods, checking the files it writes
 * into the working folder. start builds the frame hidden on the event thread, and the first test
 * checks that this lays out both the BuildDir tree and the working-folder tree. Each test then
 * sets static book fields, writes input files with write, and calls build methods in order, ending
 * with the package document. It inspects the results with read and all. resetBook clears shared
 * static state after every test, and the menu tests click Books items and approve the file chooser
 * they open.
 */
package brivavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Runs in the tests' working folder under target/, where the program builds its trees.
 */
public class Epub3TextbookCreatorTest {

    /**
     * dir is the JVM's user.dir. epub is the EPUB tree that the Book methods write into, and
     * build_epub is the tree under BuildDir that the menu and MCQ paths fill.
     */
    static final File dir = new File(System.getProperty("user.dir"));
    static final File epub = new File(dir, "EPUB");
    static final File build_epub = new File(dir, "BuildDir/EPUB");

    /**
     * Static fields outlive a test in the same JVM, so clearing them keeps one test's cover, album
     * or fonts out of the next test's package.opf.
     */
    @After
    public void resetBook() {
        Epub3TextbookCreator.album_jpegs.clear();
        Epub3TextbookCreator.embedded = false;
        Epub3TextbookCreator.embedded_fonts.clear();
        Epub3TextbookCreator.full_path_to_cover_image = "";
    }

    /** Builds the frame on the event thread and keeps it hidden, as main does. */
    static Epub3TextbookCreator start() throws Exception {
        // A one-element array lets the lambda hand the frame back, because a lambda can only
        // capture effectively final locals.
        Epub3TextbookCreator[] frame = new Epub3TextbookCreator[1];
        // invokeAndWait blocks until the constructor has run, so the trees it prepares exist when
        // start returns.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new Epub3TextbookCreator();
            frame[0].setVisible(false);
        });
        return frame[0];
    }

    static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    static File write(File file, String text) throws Exception {
        // mkdirs creates missing parents such as pics or src fonts. writeString then replaces any
        // file already there.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * Collects capture group 1 of every match in order, so the regex must contain a group. For
     * example, idref="([^"]+)" over two itemrefs for cover and nav gives [cover, nav].
     */
    static List<String> all(String regex, String text) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    @Test
    public void startPreparesBothTreesAndKeepsBuildPubEntries() throws Exception {
        start();
        // BuildDir and the working folder itself must each hold a full mimetype, container and
        // EPUB layout.
        for (File root : new File[] {new File(dir, "BuildDir"), dir}) {
            assertEquals("application/epub+zip", read(new File(root, "mimetype")));
            assertTrue(read(new File(root, "META-INF/container.xml")).contains("full-path=\"EPUB/package.opf\""));
            File tree = new File(root, "EPUB");
            assertTrue(new File(tree, "css/epub.css").isFile());
            assertTrue(new File(tree, "css/nav.css").isFile());
            for (String folder : new String[] {"images", "audio", "video"}) {
                assertTrue(folder, new File(tree, folder).isDirectory());
            }
        }
        assertTrue(new File(dir, "BuildDir/fonts").isDirectory());
        for (String folder : new String[] {"stored_audio", "stored_css", "stored_images", "stored_video", "stored_fonts"}) {
            assertTrue(folder, new File(dir, "myBook/" + folder).isDirectory());
        }

        // After a second start, plain entries in EPUB are gone, but an entry whose name contains
        // buildPub) survives. It is deleted afterwards so later runs start without it.
        File plain = write(new File(epub, "old.xhtml"), "old");
        File kept = write(new File(epub, "my buildPub) notes"), "kept");
        start();
        assertFalse(plain.exists());
        assertTrue(kept.exists());
        kept.delete();
    }

    @Test
    public void bookPackageListsOnlyEntriesThatExist() throws Exception {
        Epub3TextbookCreator frame = start();
        Epub3TextbookCreator.book_data.title = "My Book";
        Epub3TextbookCreator.book_data.creator = "Ann Author";
        Epub3TextbookCreator.book_data.language = "en";
        Epub3TextbookCreator.book_data.identifier = "1234";
        // The cover image sits outside EPUB, and addCoverImageBook is expected to copy it into
        // EPUB/images under the same name.
        Epub3TextbookCreator.full_path_to_cover_image = write(new File(dir, "pics/front.png"), "png").getAbsolutePath();
        write(new File(epub, "page0.xhtml"), "<p>page</p>");
        write(new File(epub, "chapter1.xhtml"), "<p>chapter</p>");
        write(new File(epub, "images/photo.jpg"), "jpg");
        // album_jpegs holds names of files already in EPUB/images. The first one becomes manifest
        // item images0.
        Epub3TextbookCreator.album_jpegs.add("photo.jpg");

        // createOPF_Book runs last so that every file it references already exists, which the href
        // loop below requires.
        frame.addCoverImageBook();
        frame.createNavBook();
        frame.createTOCBook();
        frame.createOPF_Book();

        assertEquals("png", read(new File(epub, "images/front.png")));
        assertTrue(read(new File(epub, "cover.xhtml")).contains("src=\"images/front.png\""));
        String nav = read(new File(epub, "nav.xhtml"));
        String toc = read(new File(epub, "toc.ncx"));
        for (String page : new String[] {"page0.xhtml", "chapter1.xhtml"}) {
            assertTrue(nav.contains("href=\"" + page + "\""));
            assertTrue(toc.contains("<content src=\"" + page + "\""));
        }
        String opf = read(new File(epub, "package.opf"));
        assertTrue(opf.contains("<dc:title>My Book</dc:title>"));
        assertTrue(opf.contains(">Ann Author</dc:creator>"));
        assertTrue(opf.contains("<dc:language>en</dc:language>"));
        assertTrue(opf.contains("id=\"page0\" href=\"page0.xhtml\""));
        assertTrue(opf.contains("id=\"chapter1\" href=\"chapter1.xhtml\""));
        assertTrue(opf.contains("<item id=\"images0\"  href=\"images/photo.jpg\""));
        assertTrue(opf.contains("href=\"images/front.png\" id=\"cover-img\" media-type=\"image/png\""));
        // The spine must open with cover then nav. The order of the pages after them is not fixed,
        // so they are sorted before comparing.
        List<String> spine = all("idref=\"([^\"]+)\"", opf);
        assertEquals(List.of("cover", "nav"), spine.subList(0, 2));
        assertEquals(List.of("chapter1", "page0"), spine.subList(2, 4).stream().sorted().toList());
        // Every manifest href must resolve to a real file relative to EPUB, where package.opf
        // lives.
        for (String href : all("href=\"([^\"]+)\"", opf)) {
            assertTrue(href, new File(epub, href).isFile());
        }
    }

    @Test
    public void embeddedFontsResolveFromThePackage() throws Exception {
        File fonts = new File(dir, "fonts");
        // Removes fonts left by earlier runs, so the check below proves that addFontEPUB writes
        // them in this run.
        if (fonts.exists()) {
            Epub3TextbookCreator.deleteDirectory(fonts);
            fonts.delete();
        }
        new File(dir, "fonts.css").delete();
        Epub3TextbookCreator frame = start();
        File serif = write(new File(dir, "src fonts/Serif.otf"), "otf");
        EmbedData font = new EmbedData();
        font.font_src_url = serif.getAbsolutePath();
        Epub3TextbookCreator.embedded = true;
        Epub3TextbookCreator.embedded_fonts.add(font);

        frame.addFontEPUB(font);
        frame.createOPF_Book();

        assertEquals("otf", read(new File(dir, "fonts/Serif.otf")));
        String opf = read(new File(epub, "package.opf"));
        // Font hrefs are relative to package.opf inside EPUB, so ../fonts/Serif.otf resolves to
        // dir/fonts/Serif.otf.
        for (String href : new String[] {"../fonts/Serif.otf", "../fonts.css"}) {
            assertTrue(href, opf.contains("href=\"" + href + "\""));
            assertTrue(href, new File(epub, href).isFile());
        }
        // addFont takes a source path and a target name and copies the font into BuildDir/fonts.
        frame.addFont(serif.getAbsolutePath(), "Serif.otf");
        assertEquals("otf", read(new File(dir, "BuildDir/fonts/Serif.otf")));
    }

    @Test
    public void copyAndCreateFailQuietly() throws Exception {
        Epub3TextbookCreator frame = start();
        File dst = new File(dir, "copied.bin");
        // A missing source raises nothing and leaves no destination file. createFile reports a
        // missing folder by returning false.
        Epub3TextbookCreator.copyFile(new File(dir, "no such file").getPath(), dst.getPath());
        assertFalse(dst.exists());
        assertFalse(frame.createFile("a.txt", new File(dir, "no such folder").getPath()));
    }

    /** Clicks Books > item and approves its chooser with the given file. */
    static void chooseFromMenu(Epub3TextbookCreator frame, String item, File chosen) throws Exception {
        // Books is expected at menu index 1, and the assertEquals stops the test early if it is
        // not. If several items match, the last one is used.
        JMenu books = frame.getJMenuBar().getMenu(1);
        assertEquals("Books", books.getText());
        JMenuItem menuItem = null;
        for (int i = 0; i < books.getItemCount(); i++) {
            if (item.equals(books.getItem(i).getText())) {
                menuItem = books.getItem(i);
            }
        }
        // invokeLater is used because doClick opens a modal chooser, which would block an
        // invokeAndWait. The test thread polls for the chooser instead.
        SwingUtilities.invokeLater(menuItem::doClick);
        JFileChooser chooser = null;
        // Polls every 50 ms for up to 200 tries, about 10 seconds, searching each showing window.
        for (int tries = 0; chooser == null && tries < 200; tries++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && chooser == null) {
                    chooser = findChooser(window);
                }
            }
        }
        JFileChooser shown = chooser;
        // Selecting and approving on the event thread closes the dialog and lets the menu action
        // continue.
        SwingUtilities.invokeAndWait(() -> {
            shown.setSelectedFile(chosen);
            shown.approveSelection();
        });
        // An empty invokeAndWait returns only after the events already queued have run, so the
        // action's files exist before the assertions.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Depth-first search through nested containers. It returns the first JFileChooser found, or
     * null.
     */
    static JFileChooser findChooser(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JFileChooser) {
                return (JFileChooser) child;
            }
            if (child instanceof Container) {
                JFileChooser found = findChooser((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addCoverMenuWritesCoverBesideImage() throws Exception {
        Epub3TextbookCreator frame = start();
        chooseFromMenu(frame, "Add Cover", write(new File(dir, "pics/front.jpg"), "jpg"));
        // The cover page and the copied image go into BuildDir/EPUB, and the img src holds a
        // newline before the file name.
        assertTrue(read(new File(build_epub, "cover.xhtml")).contains("<img src=\"\nfront.jpg"));
        assertEquals("jpg", read(new File(build_epub, "front.jpg")));
    }

    @Test
    public void createPagesMenuKeepsEverySection() throws Exception {
        Epub3TextbookCreator frame = start();
        // The chosen notes.pdf is never written; only notes.html with the same base name exists as
        // input.
        write(new File(dir, "notes.html"), "<html><head><style>p{}</style></head>\n<body>\n"
                + "<div id=\"pf1\">one</div>\n<div id=\"pf2\">two</div>\n<div id=\"pf3\">three</div>\n</body></html>\n");
        chooseFromMenu(frame, "Create Pages", new File(dir, "notes.pdf"));
        String[] sections = {"one", "two", "three"};
        // Each div pf1 to pf3 must become page0 to page2 holding only its own text. a == b demands
        // presence on the diagonal and absence elsewhere.
        for (int a = 0; a < sections.length; a++) {
            String page = read(new File(build_epub, "page" + a + ".xhtml"));
            for (int b = 0; b < sections.length; b++) {
                assertEquals("page" + a + " " + sections[b], a == b, page.contains(">" + sections[b] + "<"));
            }
        }
        assertFalse(new File(build_epub, "page3.xhtml").exists());
        // clean1.html keeps the text from the body onward, without the head and its style.
        assertEquals("<body>\n<div id=\"pf1\">one</div>\n<div id=\"pf2\">two</div>\n"
                + "<div id=\"pf3\">three</div>\n</body></html>\n", read(new File(dir, "clean1.html")));
    }

    @Test
    public void removeStyleWithoutMarkersWritesNoPage() throws Exception {
        Epub3TextbookCreator frame = start();
        write(new File(dir, "plain.html"), "<html>\n<body>\n<p>text</p>\n</body></html>\n");
        // Without pf markers in plain.html, no page is written.
        frame.RemoveStyle("plain.pdf");
        assertFalse(new File(build_epub, "page0.xhtml").exists());
    }

    @Test
    public void mcqPackageSpineNamesManifestItems() throws Exception {
        Epub3TextbookCreator frame = start();
        Epub3TextbookCreator.authorData.title = "Quiz";
        // MCQs and Solutions become XHTML pages in BuildDir/EPUB. createMCQOPF is static and takes
        // its metadata from authorData.
        frame.createXHTMLFile("MCQs", new ArrayList<>(List.of("<p>Q1</p>")));
        frame.createXHTMLFile("Solutions", new ArrayList<>(List.of("<p>A1</p>")));
        frame.createNavMcq();
        frame.createTOC();
        Epub3TextbookCreator.createMCQOPF();
        String opf = read(new File(build_epub, "package.opf"));
        assertTrue(opf.contains("<dc:title>Quiz</dc:title>"));
        // The \s before id keeps idref attributes from counting as manifest ids.
        List<String> ids = all("<item[^>]*\\sid=\"([^\"]+)\"", opf);
        // Every spine idref must name an id in the manifest.
        for (String idref : all("idref=\"([^\"]+)\"", opf)) {
            assertTrue(idref, ids.contains(idref));
        }
    }
}
