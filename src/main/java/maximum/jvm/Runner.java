package maximum.jvm;

import java.io.File;

import colony.common.DroidHandle;
import maximum.jvm.builtintypes.DroidHandleInstance;

/**
 * One droid's VM: it loads the class that classPath names (a team's entry, a separator, a class
 * name) and runs its public static void main(DroidHandle) within the instruction budgets run()
 * is given.
 */
public class Runner {
    /** What FrameStack throws once an uncaught exception has ended the program. */
    private static final String UNCAUGHT = "Stop! error in static init";
    /** The classes DroidHandleInstance makes objects of: initialised before the program starts. */
    private static final String[] HANDLE_CLASSES = {
        "colony/common/Moniker", "colony/common/Goal", "colony/common/MapPoint", "java/lang/Integer",
        "java/lang/Double", "java/lang/Float", "java/lang/Boolean", "java/lang/Byte",
        "java/lang/Character", "java/lang/Long", "java/lang/Short"
    };

    private final HeapManager heap;
    private boolean ended;

    /** heapSize bounds, in bytes, the program's live objects and frames. */
    public Runner(String classPath, DroidHandle handle, int heapSize) {
        heap = new HeapManager(heapSize);
        String name = classPath.replace(File.separatorChar, '/');
        for (int i = 0; i < HANDLE_CLASSES.length; i++) {
            try {
                heap.initNow(heap.findClass(HANDLE_CLASSES[i]));
            } catch (ProgramException e) {
                // a class the library lacks: the handle never passes such a value
            }
        }
        try {
            int id = heap.newId();
            heap.register(id, new DroidHandleInstance(heap, id, handle));
            heap.pin(id);
            ClassDef main = heap.findClass(name);
            heap.frames.invokeFrame(main.callMethod(heap, "(Lcolony/common/DroidHandle;)Vmain", new int[] {id}, 0, 1));
            heap.initClass(main);
        } catch (ProgramException e) {
            throw new IllegalArgumentException("Cannot start " + name + ": " + e.className + " " + e.getMessage());
        }
    }

    /**
     * Executes up to instructions instructions; true once the program has ended, normally or by an
     * uncaught exception (printed with its trace).
     */
    public boolean run(int instructions) {
        if (!ended) {
            try {
                heap.frames.call(instructions);
            } catch (InternalError e) {
                if (!UNCAUGHT.equals(e.getMessage())) {
                    throw e;
                }
            }
            ended = heap.frames.stack.isEmpty();
        }
        return ended;
    }
}
