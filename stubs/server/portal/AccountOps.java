// Stand-in portal server operations, written for this project: users, login, passwords and avatars.
package portal;

final class AccountOps {
}
