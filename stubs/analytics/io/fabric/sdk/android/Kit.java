// Stand-in for the Fabric SDK's Kit: the base type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
