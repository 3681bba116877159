package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/** Selects the files of the private "lib" folder that belong to one mapped library name. */
public final class LibraryFileFilter implements FilenameFilter {
    public final String mappedName;

    public LibraryFileFilter(String mappedName) {
        this.mappedName = mappedName;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(mappedName);
    }
}
