// Part of the stand-in hosts: what FML's scan data gives Forge and NeoForge: the classes of the mod that
// holds a metadata file, with the values of one annotation, read from class bytes (no class is loaded, so
// mixin classes are left alone).
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModScan {
    private ModScan() {
    }

    /** A class carrying the annotation: its name and the annotation's values (enums by name, arrays as lists). */
    public record Annotated(String className, Map<String, Object> values) {
        @SuppressWarnings("unchecked")
        public List<Object> list(String key) {
            Object value = values.get(key);
            return value == null ? null : (List<Object>) value;
        }
    }

    public static List<Annotated> annotated(String metadataResource, Class<?> annotation) {
        // getResource gives only the first match, so only one mod's classes are scanned, where FML
        // scans every mod file.
        URL metadata = ModScan.class.getClassLoader().getResource(metadataResource);
        if (metadata == null) {
            return List.of();
        }
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<Annotated> found = new ArrayList<>();
        try {
            String url = metadata.toString();
            if (url.startsWith("jar:")) {
                try (FileSystem jar = FileSystems.newFileSystem(Path.of(new URL(url.substring(4, url.indexOf("!/"))).toURI()))) {
                    scan(jar.getPath("/"), descriptor, found);
                }
            } else {
                Path root = Path.of(metadata.toURI());
                for (String ignored : metadataResource.split("/")) {
                    root = root.getParent();
                }
                scan(root, descriptor, found);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void scan(Path root, String descriptor, List<Annotated> found) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    read(new ClassReader(in), descriptor, found);
                }
            }
        }
    }

    private static void read(ClassReader reader, String descriptor, List<Annotated> found) {
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String annotationDescriptor, boolean visible) {
                if (!annotationDescriptor.equals(descriptor)) {
                    return null;
                }
                Map<String, Object> values = new LinkedHashMap<>();
                found.add(new Annotated(reader.getClassName().replace('/', '.'), values));
                return new Values(values);
            }
        }, ClassReader.SKIP_CODE);
    }

    private static final class Values extends AnnotationVisitor {
        private final Map<String, Object> values;

        Values(Map<String, Object> values) {
            super(Opcodes.ASM9);
            this.values = values;
        }

        @Override
        public void visit(String name, Object value) {
            values.put(name, value);
        }

        @Override
        public void visitEnum(String name, String descriptor, String value) {
            values.put(name, value);
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            List<Object> items = new ArrayList<>();
            values.put(name, items);
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String ignored, Object value) {
                    items.add(value);
                }

                @Override
                public void visitEnum(String ignored, String descriptor, String value) {
                    items.add(value);
                }
            };
        }
    }
}
