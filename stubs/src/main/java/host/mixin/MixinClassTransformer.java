/*
 * Part of the stand-in hosts: the Mixin bootstrap that the loaders do in the game. In the game the
 * loader's class loader hands each class to Mixin before defining it; here a ClassFileTransformer
 * registered by host.mixin.MixinAgent does that for every class the JVM loads, except JDK, Mixin,
 * ASM, Google (Guava, Gson), agent and a few other library classes.
 *
 * The JVM ignores exceptions thrown by a ClassFileTransformer and defines the untransformed class,
 * so a failure is printed to stderr, recorded (MixinAgent.failures()) and the class is "poisoned":
 * its static initialiser is replaced by one that throws NoClassDefFoundError naming the failure.
 * The first use of the class (new, a static member, a subclass) then fails loudly.
 */
package host.mixin;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.ArrayList;

final class MixinClassTransformer implements ClassFileTransformer {
    /** Classes never handed to Mixin (binary names, '.' separated). */
    private static final String[] SKIPPED = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.", "com.google.", "host.mixin.",
            // libraries that are never mixin targets (saves reading each of their classes)
            "it.unimi.dsi.fastutil.", "io.netty.", "org.slf4j.",
            "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.",
    };

    private final IMixinTransformer transformer;

    MixinClassTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    static boolean skipped(String binaryName) {
        for (String prefix : SKIPPED) {
            if (binaryName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public byte[] transform(ClassLoader loader, String internalName, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        if (internalName == null || classBeingRedefined != null || loader == null
                || loader == ClassLoader.getPlatformClassLoader()) {
            return null;
        }
        String name = internalName.replace('/', '.');
        if (skipped(name)) {
            return null;
        }
        try {
            byte[] result = transformer.transformClassBytes(name, name, classfileBuffer);
            return result == classfileBuffer ? null : result;
        } catch (Throwable t) {
            String message = "Mixin could not transform " + name + ": " + describe(t);
            MixinAgent.recordFailure(message);
            synchronized (System.err) {
                System.err.println("[host.mixin.MixinAgent] " + message);
                t.printStackTrace();
            }
            try {
                return poisoned(classfileBuffer, message + " (stack trace on stderr)");
            } catch (Throwable poisonFailure) {
                poisonFailure.printStackTrace();
                return null;
            }
        }
    }

    /** The message of the throwable and of each cause, innermost last. */
    private static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        ArrayList<Throwable> seen = new ArrayList<>();
        for (Throwable cur = t; cur != null && !seen.contains(cur); cur = cur.getCause()) {
            seen.add(cur);
            if (sb.length() > 0) {
                sb.append(" <- ");
            }
            sb.append(cur.getClass().getSimpleName());
            if (cur.getMessage() != null) {
                sb.append(": ").append(cur.getMessage());
            }
        }
        return sb.toString();
    }

    /** The original class whose static initialiser throws NoClassDefFoundError(message). */
    private static byte[] poisoned(byte[] original, String message) {
        if (message.length() > 4000) {
            message = message.substring(0, 4000) + "...";
        }
        ClassNode node = new ClassNode();
        new ClassReader(original).accept(node, 0);
        node.methods.removeIf(m -> m.name.equals("<clinit>"));
        MethodNode clinit = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        InsnList code = clinit.instructions;
        code.add(new TypeInsnNode(Opcodes.NEW, "java/lang/NoClassDefFoundError"));
        code.add(new InsnNode(Opcodes.DUP));
        code.add(new LdcInsnNode(message));
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "java/lang/NoClassDefFoundError", "<init>", "(Ljava/lang/String;)V", false));
        code.add(new InsnNode(Opcodes.ATHROW));
        clinit.maxStack = 3;
        clinit.maxLocals = 0;
        node.methods.add(clinit);
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }
}
