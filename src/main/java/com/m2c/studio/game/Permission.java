/*
 * Represents the result of a runtime permission request, either for one permission or combined
 * over several. The list constructor runs three blocking RxJava pipelines over the same list to
 * fill the final fields. equals, hashCode and toString all use the name and both flags.
 */
package com.m2c.studio.game;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableAllSingle;
import io.reactivex.internal.operators.observable.ObservableAnySingle;
import io.reactivex.internal.operators.observable.ObservableCollectSingle;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.Callable;

public final class Permission {
	public final String name;
	public final boolean granted;
	public final boolean shouldShowRationale;

	public Permission(String name, boolean granted, boolean shouldShowRationale) {
		this.name = name;
		this.granted = granted;
		this.shouldShowRationale = shouldShowRationale;
	}

	/**
	 * Combines several results: the names are joined with ", ", granted is true only if every
	 * entry is granted, and shouldShowRationale is true if any entry has it. For example, CAMERA
	 * granted plus SMS denied with a rationale gives the name "CAMERA, SMS", granted false and
	 * shouldShowRationale true. An empty list gives an empty name, granted true and
	 * shouldShowRationale false.
	 */
	public Permission(List<Permission> permissions) {
		Observable nameSource = Observable.fromIterable(permissions);
		Function nameMapper = new Function() {
			@Override public final Object apply(Object permission1) {
				return ((Permission) permission1).name;
			}
		};
		ObjectHelper.requireNonNull(nameMapper, "mapper is null");
		Observable names = RxJavaPlugins.onAssembly(new ObservableMap(nameSource, nameMapper));
		StringBuilder builder = new StringBuilder();
		BiConsumer joiner = new BiConsumer() {
			@Override public final void accept(Object o, Object o2) {
				StringBuilder s = (StringBuilder) o;
				String s2 = (String) o2;
				// The first name is appended without a separator, so the result has no leading ",
				// ".
				if (s.length() == 0) {
					s.append(s2);
				} else {
					s.append(", ").append(s2);
				}
			}
		};
		ObjectHelper.requireNonNull(builder, "initialValue is null");
		Callable initialValueSupplier = Functions.justCallable(builder);
		ObjectHelper.requireNonNull(initialValueSupplier, "initialValueSupplier is null");
		ObjectHelper.requireNonNull(joiner, "collector is null");
		// blockingGet returns the filled builder on the calling thread, because fromIterable emits
		// synchronously.
		name = ((StringBuilder) RxJavaPlugins.onAssembly(
				new ObservableCollectSingle(names, initialValueSupplier, joiner)).blockingGet()).toString();
		Observable grantedSource = Observable.fromIterable(permissions);
		Predicate grantedTest = new Predicate() {
			@Override public final boolean test(Object permission) {
				return ((Permission) permission).granted;
			}
		};
		ObjectHelper.requireNonNull(grantedTest, "predicate is null");
		// all() emits true for an empty list, since no item fails the test.
		granted = (Boolean) RxJavaPlugins.onAssembly(new ObservableAllSingle(grantedSource, grantedTest)).blockingGet();
		Observable rationaleSource = Observable.fromIterable(permissions);
		Predicate rationaleTest = new Predicate() {
			@Override public final boolean test(Object permission) {
				return ((Permission) permission).shouldShowRationale;
			}
		};
		ObjectHelper.requireNonNull(rationaleTest, "predicate is null");
		// any() stops at the first entry that needs a rationale and emits false when no entry
		// does.
		shouldShowRationale = (Boolean) RxJavaPlugins.onAssembly(
				new ObservableAnySingle(rationaleSource, rationaleTest)).blockingGet();
	}

	@Override public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final Permission that = (Permission) o;

		if (granted != that.granted) {
			return false;
		}
		if (shouldShowRationale != that.shouldShowRationale) {
			return false;
		}
		return name.equals(that.name);
	}

	/**
	 * Combines the same three fields that equals compares, so equal permissions have the same
	 * hash.
	 */
	@Override public int hashCode() {
		int result = name.hashCode();
		result = 31 * result + (granted ? 1 : 0);
		result = 31 * result + (shouldShowRationale ? 1 : 0);
		return result;
	}

	@Override public String toString() {
		return "Permission{" +
				"name='" + name + '\'' +
				", granted=" + granted +
				", shouldShowRequestPermissionRationale=" + shouldShowRationale +
				'}';
	}
}
