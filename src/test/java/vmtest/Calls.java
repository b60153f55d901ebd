/*
 * Reports each shape's name and area through Shape and through Base.describe, then calls that need
 * an outer instance, a private method, recursion and overload choice. Results depend on dispatch
 * by runtime class, while super calls and overloads follow compile-time types.
 */
package vmtest;

import colony.common.DroidHandle;

// Droid program for RunnerTest: virtual, interface, super, static, private and inner-class calls,
// overloads and overridden Object methods; the test compares the VM's report with the host JVM's.
public class Calls {
    interface Shape {
        double area();

        String name();
    }

    abstract static class Base implements Shape {
        public String name() {
            return "base";
        }

        String describe() {
            // name() and area() dispatch on the runtime class, so a Cube gives "square/base=13.5".
            return name() + "=" + area();
        }
    }

    static class Square extends Base {
        double s;

        Square(double s) {
            this.s = s;
        }

        public double area() {
            return s * s;
        }

        public String name() {
            // Bound to Base's name, so a Cube also reads "square/base".
            return "square/" + super.name();
        }

        public boolean equals(Object o) {
            // A Cube passes this test, so only s is compared; Cube(1.5) against Square(2.0) is
            // false.
            return o instanceof Square && ((Square) o).s == s;
        }

        public String toString() {
            return "Square(" + s + ")";
        }
    }

    static class Cube extends Square {
        Cube(double s) {
            super(s);
        }

        public double area() {
            return 6 * super.area();
        }
    }

    private int hits;

    class Counter {
        int bump() {
            // Updates the enclosing Calls object's field through the inner object's outer
            // reference.
            return ++hits;
        }
    }

    int count() {
        Counter k = new Counter();
        k.bump();
        return k.bump();
    }

    private String secret(int n) {
        return "secret" + n;
    }

    static int fib(int n) {
        return n < 2 ? n : fib(n - 1) + fib(n - 2);
    }

    static String over(int i) { return "int"; }
    static String over(long l) { return "long"; }
    static String over(Object o) { return "Object"; }
    static String over(String s) { return "String"; }

    public static void main(DroidHandle h) {
        Shape[] shapes = { new Square(2), new Cube(1.5), new Base() {
            public double area() {
                return -1;
            }
        } };
        String r = "";
        for (int i = 0; i < shapes.length; i++) {
            Shape sh = shapes[i];
            r += sh.name() + " " + sh.area() + " " + ((Base) sh).describe() + " " + (sh instanceof Square) + "; ";
        }
        h.useAbility(null, null, r + shapes[0] + shapes[0].equals(new Square(2)) + shapes[1].equals(shapes[0]));
        Calls c = new Calls();
        Object o = "s";
        // count() runs before hits is read, so both print 2. over(o) picks Object from o's
        // declared type, and over('c') widens char to int, giving "int".
        h.useAbility(null, null, c.count() + " " + c.hits + " " + c.secret(3) + " " + fib(15) + " " + over(1) + over(1L) + over(o)
            + over("s") + over('c'));
    }
}
