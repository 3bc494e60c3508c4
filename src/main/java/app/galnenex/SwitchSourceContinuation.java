/*
 * Runs a coroutine body that saves the player's current playerState.position through
 * ConfigUtils.putInt under a fixed key, then sets positionFlow to the string given at
 * construction. The body has no suspension points, so one invoke runs it to completion.
 */
package app.galnenex;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.bitspark.android.utils.ConfigUtils;

import strings.StringDecoder;

public final class SwitchSourceContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerSettingsController controller;
    public final String sourceResource;

    public SwitchSourceContinuation(PlayerSettingsController playerSettingsController, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = playerSettingsController;
        this.sourceResource = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance with the same controller and string for the new continuation, so
        // every run starts from the captured values.
        return new SwitchSourceContinuation(this.controller, this.sourceResource, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SwitchSourceContinuation continuation = (SwitchSourceContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the body synchronously on the calling thread and returns Unit, never a suspension
        // marker.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, this rethrows it before anything is saved.
        ResultKt.throwOnFailure(result);
        String key = StringDecoder.decode("", "");
        PlayerSettingsController controller = this.controller;
        // The value saved is whatever the position field holds when the body runs, not when the
        // coroutine was created.
        ConfigUtils.putInt(controller.player.playerState.position, key);
        controller.player.playerState.positionFlow.setValue(this.sourceResource);
        return Unit.INSTANCE;
    }
}
