/*
 * Inherits reflection-based worker creation from WorkerFactory unchanged.
 */
package app.workmanager;

public class DefaultWorkerFactory extends WorkerFactory {
}
