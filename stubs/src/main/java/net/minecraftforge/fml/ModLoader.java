// Stand-in for Forge's mod loading: only what the stand-in game needs to load a mod from the class path.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ModLoader {
    private static final String MODS_TOML = "META-INF/mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]*)\"");

    private static boolean loaded;

    private ModLoader() {
    }

    // Loads every mod on the class path, once per JVM; later calls do nothing.
    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ModLoader.class.getClassLoader();
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        Map<Path, URL> roots = new LinkedHashMap<>();
        try {
            Enumeration<URL> found = loader.getResources(MODS_TOML);
            while (found.hasMoreElements()) {
                URL toml = found.nextElement();
                roots.putIfAbsent(rootOf(toml), toml);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not look for " + MODS_TOML + " on the class path", e);
        }

        for (Map.Entry<Path, URL> root : roots.entrySet()) {
            List<String> modIds = readModIds(root.getValue());
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNamesIn(root.getKey())) {
                try {
                    // Unlike Forge, which reads annotations from scanned class bytes, this loads
                    // every class of the root, uninitialized, to read them.
                    classes.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Could not load class " + name + " from " + root.getKey(), e);
                }
            }

            for (String modId : modIds) {
                Class<?> modClass = null;
                for (Class<?> type : classes) {
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId)) {
                        modClass = type;
                        break;
                    }
                }
                if (modClass == null) {
                    throw new IllegalStateException(root.getValue() + " names mod id \"" + modId
                            + "\" but no class in " + root.getKey() + " is annotated @Mod(\"" + modId + "\")");
                }
                construct(modClass);
            }

            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                    continue;
                }
                // The modid element is ignored here; Forge uses it to tie the subscriber to a mod,
                // while every MOD-bus subscriber here lands on the one shared mod bus.
                IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
                bus.register(type);
            }
        }

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Forge dispatches setup to each mod's own bus in parallel; here one post reaches all
        // mods, and the queued work then runs on this thread in queue order.
        modBus.post(setup);
        setup.runQueuedWork();
    }

    private static void construct(Class<?> modClass) {
        try {
            Constructor<?> constructor = modClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing mod class " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod class " + modClass.getName() + " needs a no-argument constructor", e);
        }
    }

    // The class-path root (directory or jar) that holds the given mods.toml.
    private static Path rootOf(URL toml) {
        try {
            if (toml.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) toml.openConnection();
                return Paths.get(connection.getJarFileURL().toURI());
            }
            Path file = Paths.get(toml.toURI());
            return file.getParent().getParent();
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot find the class-path root of " + toml, e);
        }
    }

    // The modId values of the [[mods]] entries.
    private static List<String> readModIds(URL toml) {
        List<String> ids = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            boolean inMods = false;
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.startsWith("[")) {
                    inMods = trimmed.startsWith("[[mods]]");
                    continue;
                }
                // Unlike Forge's TOML parser, lines are matched one by one: an id counts only when
                // its line starts with modId = and a double-quoted value, inside a section whose
                // header line starts with [[mods]], so modId = "alpha" there gives alpha.
                Matcher matcher = MOD_ID.matcher(line);
                if (inMods && matcher.find()) {
                    ids.add(matcher.group(1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + toml, e);
        }
        return ids;
    }

    // Binary names of the classes under a directory or in a jar, sorted.
    private static List<String> classNamesIn(Path root) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(Files::isRegularFile)
                            .map(file -> root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), "/"))
                            .forEach(entry -> addClassName(entry, names));
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        addClassName(entry.getName(), names);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not list the classes of " + root, e);
        }
        Collections.sort(names);
        return names;
    }

    private static void addClassName(String entry, List<String> names) {
        if (!entry.endsWith(".class") || entry.startsWith("META-INF/")
                || entry.endsWith("module-info.class") || entry.endsWith("package-info.class")) {
            return;
        }
        names.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
    }
}
