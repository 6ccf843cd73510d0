// Stand-in portal server operations, written for this project: my affairs, evaluations, messages and the app version.
package portal;

final class PersonalOps {
}
