// Stand-in for the B4A runtime (anywheresoftware.b4a): the base of a B4A class module.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    public abstract static class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the activity that is shown now, or this class's own BA when there is none. */
        public BA getActivityBA() {
            BA activityBA = ba.processBA == null ? ba.activityBA() : ba.processBA.activityBA();
            return activityBA != null ? activityBA : ba;
        }
    }
}
