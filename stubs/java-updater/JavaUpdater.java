/*
 * STAND-IN for JavaUpdater.jar, the outside updater program that
 * ru.galrivo.updateProgs.UpdUtils.updateProgramm runs (the real one is not part of this project).
 * The build (pom.xml, maven-antrun-plugin) compiles this file and puts the jar at the classpath
 * resource /ru/galrivo/res/JavaUpdater.jar, from where UpdUtils copies it next to the program jar.
 *
 *     java -jar JavaUpdater.jar <frame_update|secret_update> <appJarName> <zipPath> <appDir>
 *
 * Waits a moment for the calling program to exit, unpacks the zip into appDir and, for
 * frame_update, starts appDir/appJarName again.
 */

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JavaUpdater {

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: java -jar JavaUpdater.jar <frame_update|secret_update> <appJarName> <zipPath> <appDir>");
            System.exit(2);
        }
        String type = args[0];
        Path appDir = new File(args[3]).toPath();

        // the calling program exits right after starting this one
        Thread.sleep(2000);

        unzip(new File(args[2]).toPath(), appDir);

        if ("frame_update".equals(type)) {
            String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            new ProcessBuilder(javaBin, "-jar", appDir.resolve(args[1]).toString())
                    .directory(appDir.toFile())
                    // the pipes of this process lead to the program that has exited
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectErrorStream(true)
                    .start();
        }
    }

    private static void unzip(Path zip, Path appDir) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                Path target = appDir.resolve(e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
