#!/usr/bin/perl
# Adjusts an unpacked AAR's res/ (written for aapt2) so that Debian's aapt 1 takes it.
# Args: unpacked-aar-dir its-name
use strict; use warnings;
my ($dir, $name) = @ARGV;
my $support = $name =~ /^com\.android\.support\./;
sub slurp { local $/; open my $f, '<:raw', $_[0] or die "$_[0]: $!"; <$f> }
sub spit { open my $f, '>:raw', $_[0] or die "$_[0]: $!"; print $f $_[1] }
# an attr reduced to a plain reference
sub plain { my ($b, $all) = @_;
  my $ref = sub { my ($a, $whole) = @_; my ($n) = $a =~ /\bname="([^"]+)"/;
    ($all || $n =~ /^android:/) ? qq(<attr name="$n"/>) : $whole };
  $b =~ s{(<attr\b([^<>]*?)/>)}{$ref->($2, $1)}ge;
  $b =~ s{(<attr\b([^<>]*?[^/<>])>.*?</attr>)}{$ref->($2, $1)}gse;
  $b =~ s{<attr name="android:lStar"/>\s*}{}g;
  $b }
my @files = split /\n/, `find "$dir/res" -type f -name '*.xml'`;
for my $f (@files) {
  my $s = slurp($f); my $o = $s;
  if ($f =~ m{/res/values[^/]*/}) {
    $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    my @st;
    $s =~ s{(<declare-styleable\b.*?</declare-styleable>)}{push @st, plain($1, $support); "\0STYLEABLE$#st\0"}gse;
    if ($support) {   # androidx and material define every support attr again
      $s =~ s{\s*<attr\b[^<>]*?/>}{}g;
      $s =~ s{\s*<attr\b[^<>]*?[^/<>]>.*?</attr>}{}gs;
    }
    $s =~ s{\0STYLEABLE(\d+)\0}{$st[$1]}g;
  } else {
    $s =~ s{"\@id/}{"\@+id/}g;
    $s =~ s{\@layout/}{\@layout/sup_}g if $support;
  }
  spit($f, $s) if $s ne $o;
}
if ($support) {   # androidx ships layouts of the same names; support's become sup_*
  for my $f (split /\n/, `find "$dir/res" -path '*/layout*' -name '*.xml'`) {
    (my $t = $f) =~ s{/([^/]+)$}{/sup_$1};
    rename $f, $t or die;
  }
}
