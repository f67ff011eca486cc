// Stand-in for the support library's Fragment: the platform Fragment, which has the same lifecycle
// methods (onCreate, onCreateView, onStart, onResume, onPause, onDestroyView, onHiddenChanged,
// setUserVisibleHint) and helpers (getActivity, getContext, getResources, startActivity,
// startActivityForResult, getChildFragmentManager).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
