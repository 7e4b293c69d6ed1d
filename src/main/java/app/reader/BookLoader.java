package app.reader;

/**
 * The book a ReadView shows (ReadView.show): its name, its chapters' titles and their text. Chapters are numbered
 * from 1. loadChapterText runs on the ReadView-ThreadPool; what it throws is shown, by its message, in place of the
 * chapter's pages.
 */
public interface BookLoader {
    String getName();

    int getChapterCount();

    String getChapterTitle(int chapIndex);

    String loadChapterText(int chapIndex) throws Exception;
}
