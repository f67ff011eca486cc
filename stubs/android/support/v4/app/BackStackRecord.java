// Stand-in for the support library's BackStackRecord: records ops with the library's op codes
// (1 add, 4 hide, 5 show) and replays them on a platform FragmentTransaction at commitInternal.
// The manager is the platform FragmentManager (the library's is a FragmentManagerImpl).
package android.support.v4.app;

import android.app.FragmentManager;

import java.util.ArrayList;

public class BackStackRecord {

    public static class Op {
        public final int cmd;
        public final Fragment fragment;
        public int containerId;
        public String tag;

        public Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager manager;
    private final ArrayList<Op> ops = new ArrayList<>();

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    public void addOp(Op op) {
        ops.add(op);
    }

    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        Op op = new Op(opcmd, fragment);
        op.containerId = containerViewId;
        op.tag = tag;
        addOp(op);
    }

    // Asynchronous like the library: the ops run when the manager executes pending actions.
    public int commitInternal(boolean allowStateLoss) {
        android.app.FragmentTransaction t = manager.beginTransaction();
        for (Op op : ops) {
            switch (op.cmd) {
                case 1:
                    t.add(op.containerId, op.fragment, op.tag);
                    break;
                case 4:
                    t.hide(op.fragment);
                    break;
                case 5:
                    t.show(op.fragment);
                    break;
            }
        }
        return t.commit();
    }
}
