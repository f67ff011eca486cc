// Stand-in for the support library's Fragment (obfuscated). Runs on android.app.Fragment; each
// platform hook calls super first, then the obfuscated member the app overrides.
package z;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e_2 extends Fragment {
    // mCalled: the app's hooks set it; nothing here reads it
    public boolean G;
    // the child fragment manager, set before A() runs
    public FragmentManager s;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s = getChildFragmentManager();
        z(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return A(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        I();
    }

    @Override
    public void onResume() {
        super.onResume();
        H();
    }

    @Override
    public void onPause() {
        super.onPause();
        G();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        C();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        E(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        a0(isVisibleToUser);
    }

    // onCreate
    public void z(Bundle savedInstanceState) {
    }

    // onCreateView
    public View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // onDestroyView
    public void C() {
    }

    // onHiddenChanged
    public void E(boolean hidden) {
    }

    // onPause
    public void G() {
    }

    // onResume
    public void H() {
    }

    // onStart
    public void I() {
    }

    // setUserVisibleHint; empty, the platform call is made by setUserVisibleHint itself
    public void a0(boolean isVisibleToUser) {
    }

    public Activity c() {
        return getActivity();
    }

    public Context g() {
        return getContext();
    }

    public Resources o() {
        return getResources();
    }

    public void b0(Intent intent) {
        startActivity(intent);
    }

    public void c0(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
