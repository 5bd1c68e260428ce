// Stand-in for the Paper API: org.bukkit.configuration.file.FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    protected FileConfiguration() { super(new LinkedHashMap<>()); }

    public abstract String saveToString();

    /** Writes the whole configuration, creating the file's folder when it is missing. */
    public void save(File file) throws IOException {
        Objects.requireNonNull(file, "File cannot be null");
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
